/*
 * Exercises StringDecoder.decode twice: it round-trips UTF-8 text through the untouched keys, then
 * plants marks in the masks and shuffle table and traces them through a 1024-byte block and a
 * 40-byte block.
 */
package ru.dorranor.ref.bibleso.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringDecoderTest {

	@Test
	public void decodesTextWithPlaceholderKeys() throws Exception {
		// With all-zero keys each block comes back turned left by one byte, less its last 24 bytes.
		byte[] text = "Привет, мир".getBytes("UTF-8");
		// The 20 text bytes follow one leading byte, 44 in all, so after the turn and trim exactly
		// those 20 remain.
		byte[] fileBytes = new byte[1 + text.length + 23];
		System.arraycopy(text, 0, fileBytes, 1, text.length);
		assertEquals("Привет, мир", new StringDecoder().decode(fileBytes));
	}

	@Test
	public void masksShuffleAndTailsFollowEachBlock() {
		StringDecoder decoder = new StringDecoder();
		decoder.firstMask[1001] = 'a'; // position 1000
		decoder.firstMask[40] = 'b'; // positions 39 and 1063
		decoder.secondMask[3] = 'c'; // positions 2 and 1026
		for (int i = 1; i < 1024; i++)
			decoder.shuffleIndex[i] = i;
		// The full block swaps 0 with 1000; the 40-byte block skips that entry,
		// so it swaps 39 with 0, then each i with i + 1, moving position 1063 to 1025.
		decoder.shuffleIndex[0] = 1000;

		// Positions 0..999 and 1024..1039 are kept.
		char[] expected = new char[1064 - 48];
		expected[0] = 'a';
		expected[2] = 'c';
		expected[39] = 'b';
		// Kept bytes 1024..1039 fill indexes 1000..1015, so position 1025 lands at 1001 and
		// position 1026 at 1002.
		expected[1001] = 'b';
		expected[1002] = 'c';
		// The 1064 bytes split into blocks of 1024 and 40, and each loses 24, giving 1000 + 16 =
		// 1016 chars.
		assertEquals(new String(expected), decoder.decode(new byte[1064]));
	}
}
