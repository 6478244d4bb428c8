package ru.dorranor.ref.bibleso.free;

import java.io.UnsupportedEncodingException;

public class StringDecoder {

	byte[] secondMask = new byte[1024]; // placeholder key

	int[] shuffleIndex = new int[1024]; // placeholder key

	byte[] firstMask = new byte[1024]; // placeholder key

	public String decode(byte[] fileBytes) {
		// This is returned only if the UTF-8 charset is unavailable.
		String resultRawString = "error while decoding";

		int fileLength = fileBytes.length;
		int buf = 0;

		// xor with the first mask, byte at position i - 1 uses mask index i mod 1024
		for (int i = 1; i <= fileLength; i++) {
			buf = i;
			while (buf >= 1024)
				buf = buf - 1024;
			fileBytes[i - 1] ^= firstMask[buf];
		}

		// per-block shuffle, swapping from the last index of each block down to the first
		for (int k = 0; k < fileLength; k += 1024) {
			int actualBlockSize = fileLength - k;
			if (actualBlockSize > 1024)
				actualBlockSize = 1024;

			int[] indexList = new int[1024];

			int indexListCounter = 0;
			for (int i = 0; i <= 1023; i++) {
				// Only targets inside the current block are kept, in shuffleIndex order, so a
				// 100-byte last block uses just the entries below 100.
				if (shuffleIndex[i] < actualBlockSize) {
					indexList[indexListCounter] = shuffleIndex[i];
					indexListCounter++;
				}
			}

			// Swap order matters, because each swap sees the bytes left by the higher-index swaps.
			while (--actualBlockSize >= 0) {
				byte buff = fileBytes[actualBlockSize + k];
				fileBytes[actualBlockSize + k] = fileBytes[indexList[actualBlockSize] + k];
				fileBytes[indexList[actualBlockSize] + k] = buff;
			}
		}

		// xor with the second mask, same indexing as the first pass
		for (int i = 1; i <= fileLength; i++) {
			buf = i;
			while (buf >= 1024)
				buf = buf - 1024;
			fileBytes[i - 1] ^= secondMask[buf];
		}

		// One 24-byte tail goes per started 1024-byte block, so 2048 bytes give 2048 - 48 = 2000.
		// Input must be longer than 24 bytes, or the array size goes negative.
		byte[] resultRawBytes = new byte[fileLength - (24 + 24 * ((fileLength - 1) / 1024))];

		// drop the last 24 bytes of every block
		buf = 0;
		for (int i = 0; i < fileLength; i++) {
			int blockStart = 1024 * (i / 1024);
			int blockSize = fileLength - blockStart;
			if (blockSize > 1024)
				blockSize = 1024;

			if (i < (blockStart + blockSize - 24)) {
				resultRawBytes[buf] = fileBytes[i];
				buf++;
			}
		}

		try {
			resultRawString = new String(resultRawBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			// shouldn't normally reach here
		}
		return resultRawString;
	}

}
