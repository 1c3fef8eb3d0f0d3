/*
 * Checks that DESPlus round-trips non-ASCII config lines and rejects damaged hex.
 */
package com.brasazo.pushads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DESPlusTest {
	@Test
	public void decryptsWhatTheConfigFormatEncrypts() throws Exception {
		// Mixes ASCII and Chinese text, so both directions must handle UTF-8.
		String line = "org.sample.app;org.sample.app.cn;50;1;0 推荐";
		assertEquals(line, DESPlus.decrypt(DESPlus.encrypt(line)));
	}

	@Test
	public void damagedInputFails() throws Exception {
		String hex = DESPlus.encrypt("1;0;0;1;2");
		// A cut to 4 bytes fails the block size, while "zz" and the digit replaced by 'x' fail hex
		// parsing.
		for (String damaged : new String[] { hex.substring(0, 8), "zz" + hex.substring(2), hex.replace(hex.charAt(hex.length() - 1), 'x') }) {
			try {
				DESPlus.decrypt(damaged);
				fail(damaged);
			} catch (Exception expected) {
			}
		}
	}
}
