/*
 * Parses a binary model from a ByteBuffer and answers location lookups against it. The constructor
 * checks the preamble's expiry day and a salted digest trailer, then readHeader walks numbered
 * sections, loading up to six frame tables and the two bucket indexes whose shift widths depend on
 * index size. Each query packs its key into a LongTriple and calls searchIndex, which picks a
 * bucket from an index, tries the table's frames in turn and reorders the frame array on a hit.
 * Tables from sections 0 to 2 share primaryIndex, and those from sections 5 to 7 share
 * secondaryIndex.
 */
package com.fenbetia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

class SignalModel implements FeatureQuery {
	/**
	 * True when assertions are disabled for this class; the duplicate-section checks in readHeader
	 * run only when it is false.
	 */
	private static final boolean assertionsOff = !SignalModel.class.desiredAssertionStatus();
	private BucketIndex primaryIndex;
	/**
	 * Frame tables by section: primary, secondary and tertiary come from sections 0, 1 and 2;
	 * quaternary, quinary and senary come from 5, 6 and 7.
	 */
	private Frame primaryTable[];
	/**
	 * Scale factors from computeScale, used by lookupEntry to turn a hit's second id into an
	 * accuracy.
	 */
	private double primaryScale;
	/**
	 * Bit width passed to Conversions.decode for primary-index lookups: the index size's bit
	 * length, at least 1, plus 24 key bits.
	 */
	private byte primaryShift;
	private BucketIndex secondaryIndex;
	private Frame secondaryTable[];
	private double secondaryScale;
	/**
	 * senaryShift serves the senary table and quinaryShift the quinary table; readHeader sets each
	 * only when its table was loaded.
	 */
	private byte senaryShift;
	private Frame tertiaryTable[];
	private double tertiaryScale;
	private byte quinaryShift;
	private Frame quaternaryTable[];
	private byte quaternaryShift;
	private Frame quinaryTable[];
	private Frame senaryTable[];

	/**
	 * Error texts decoded once at class load: index 0 marks a low table version, 1 a frame at
	 * origin zero, 2 a digest mismatch and 3 an expired model.
	 */
	private static final String messages[];

	static {
		String[] stringArray = new String[4];
		stringArray[0] = SignalModel.decode("");
		stringArray[1] = SignalModel.decode("");
		stringArray[2] = SignalModel.decode("");
		stringArray[3] = SignalModel.decode("");
		messages = stringArray;
	}

	// Removes the XOR mask from an embedded string.
	private static String decode(String string) {
		char[] chars = string.toCharArray();
		for (int index = 0; index < chars.length; ++index) {
			int mask;
			// The mask cycles through five values by index, and since XOR is its own inverse, one
			// routine both masks and unmasks.
			switch (index % 5) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 69;
					break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		return new String(chars).intern();
	}

	/**
	 * Order matters: readPreamble reads from the buffer's mark before verifyChecksum moves the
	 * position into the trailer, and only then is the header parsed through a BitReader wrapped at
	 * offset 0.
	 */
	SignalModel(ByteBuffer byteBuffer, String string) throws ModelFormatException {
		byte[] preamble = SignalModel.readPreamble(byteBuffer);
		SignalModel.verifyChecksum(byteBuffer, preamble, string);
		BitReader bitReader = BitReader.wrap(byteBuffer, 0L);
		this.readHeader(bitReader);
	}

	/**
	 * Yields 1 / (3 * (2^payload[1] - 1)), so payload[1] = 2 gives 1/9. An empty table gives
	 * infinity, and payload[1] = 0 makes the denominator 0.0, which in double arithmetic also
	 * gives infinity. Index 1 always exists for these tables because readTables pads the symbols
	 * to length 2.
	 */
	private static double computeScale(Frame frames[]) {
		return frames.length > 0 ? 1.0 / (3.0 * ((1L << frames[0].payload[1]) - 1L)) : Double.POSITIVE_INFINITY;
	}

	/**
	 * Every call uses primaryIndex, primaryShift and 24 key bits; only the frame table and scale
	 * differ between the three callers. Returns null when searchIndex finds nothing, otherwise the
	 * estimate paired with the hit frame's keys.
	 */
	private Pair<LocationEstimate, long[]> lookupEntry(BeaconId beaconId, BitReader bitReader, Frame frames[], double scale) {
		Pair<LocationEstimate, long[]> found;
		LongTriple longTriple = new LongTriple(beaconId.packedId());
		IndexHit hit = SignalModel.searchIndex(longTriple, bitReader, frames, this.primaryIndex, this.primaryShift, (byte) 24);
		if (hit == null) {
			found = null;
		} else {
			// The first id is an offset from 18, so ids[0] = 3 gives level 21.
			int level = 18 + hit.ids[0];
			double accuracy = scale;
			if (!Double.isInfinite(scale)) {
				// Worked case: ids[1] = 2 with scale 1/9 gives 2/9 + 1/6 = 7/18, about 0.39; an
				// infinite scale is kept as the accuracy.
				accuracy = hit.ids[1] * scale + 0.16666666666666666;
			}
			found = Pair.of(new LocationEstimate(beaconId, hit.cell, level, accuracy), hit.keys);
		}
		return found;
	}

	/**
	 * Returns null if the index or table is absent, if the index finds no bucket for the top
	 * keyBits bits of the key's first value, or if no frame decodes the bucket key.
	 */
	private static IndexHit searchIndex(LongTriple longTriple, BitReader bitReader, Frame frames[], BucketIndex index, byte shift, byte keyBits) {
		int guard = ControlFlags.loopExit;
		IndexHit result = null;
		if (index != null && frames != null) {
			int bucket = index.find(Conversions.highBits(longTriple.first, keyBits), bitReader);
			if (bucket >= 0) {
				LongTriple bucketKey = new LongTriple(longTriple, bucket, keyBits);
				for (int position = 0; position < frames.length; ++position) {
					CellRecord entry = Conversions.decode(bucketKey, bitReader, frames[position], shift);
					if (entry != null) {
						// Reorders the model's own frame array, so later queries see a changed
						// frame order; the returned keys are read from frames[0] after this call.
						Conversions.moveToFront(frames, position);
						return new IndexHit(entry, frames[0].keys);
					}
					if (guard != 0) break;
				}
			}
		}
		return result;
	}

	@Override
	public LocationEstimate queryFirst(BeaconId beaconId, BitReader bitReader) {
		Pair<LocationEstimate, long[]> found = this.lookupEntry(beaconId, bitReader, this.primaryTable, this.primaryScale);
		return found == null ? null : found.first;
	}

	@Override
	public LocationEstimate queryLast(BeaconId beaconId, BitReader bitReader) {
		Pair<LocationEstimate, long[]> found = this.lookupEntry(beaconId, bitReader, this.secondaryTable, this.secondaryScale);
		return found == null ? null : found.first;
	}

	@Override
	public Pair<LocationEstimate, Integer> queryCounted(BeaconId beaconId, BitReader bitReader) throws ModelFormatException {
		Pair<LocationEstimate, long[]> found = this.lookupEntry(beaconId, bitReader, this.tertiaryTable, this.tertiaryScale);
		if (found == null) {
			return null;
		}
		// keys[0] exists here because the tertiary table needs version 1 or more, and readTables
		// passes the version to readFrame as the key count.
		return Pair.of(found.first, Integer.valueOf(Conversions.toInt(found.second[0])));
	}

	@Override
	public TowerEstimate queryByKey(ZoneKey zoneKey, BitReader bitReader) {
		TowerEstimate estimate;
		IndexHit hit;
		LongTriple longTriple = new LongTriple(zoneKey.packedKey());
		// Zone keys use secondaryIndex with 32 key bits, matching the 32 that readHeader adds to
		// quaternaryShift.
		hit = SignalModel.searchIndex(longTriple, bitReader, this.quaternaryTable, this.secondaryIndex, this.quaternaryShift, (byte) 32);
		if (hit == null) {
			estimate = null;
		} else {
			estimate = new TowerEstimate(zoneKey, hit.cell);
		}
		return estimate;
	}

	@Override
	public TowerEstimate queryRange(ScanRequest scanRequest, long fromTs, long toTs, BitReader bitReader) {
		TowerEstimate estimate;
		IndexHit hit;
		LongTriple longTriple = new LongTriple(scanRequest.packedId(), fromTs, toTs);
		// Uses the senary table with 28 key bits, matching senaryShift; the result also carries
		// the hit's count.
		hit = SignalModel.searchIndex(longTriple, bitReader, this.senaryTable, this.secondaryIndex, this.senaryShift, (byte) 28);
		if (hit == null) {
			estimate = null;
		} else {
			estimate = new TowerEstimate(scanRequest, hit.cell, hit.count);
		}
		return estimate;
	}

	@Override
	public TowerEstimate queryRangeByKey(ScanWindow scanWindow, long fromTs, long toTs, BitReader bitReader) {
		TowerEstimate estimate;
		IndexHit hit;
		LongTriple longTriple = new LongTriple(scanWindow.packedId(), fromTs, toTs);
		// Uses the quinary table with 44 key bits, matching quinaryShift.
		hit = SignalModel.searchIndex(longTriple, bitReader, this.quinaryTable, this.secondaryIndex, this.quinaryShift, (byte) 44);
		if (hit == null) {
			estimate = null;
		} else {
			estimate = new TowerEstimate(scanWindow, hit.cell, hit.count);
		}
		return estimate;
	}

	/**
	 * Reads one frame from tableReader. keyCount is the table version, so frames from version 0
	 * tables keep null keys, and payload is the symbol array shared by every frame of one table.
	 */
	private static Frame readFrame(BitReader bitReader, int keyCount, byte[] payload, int baseBits) throws ModelFormatException {
		int guard = ControlFlags.loopExit;
		Frame frame = new Frame();
		// The grid precision is baseBits plus a 3-bit extra from 0 to 7; with baseBits 15 and
		// extra 2, bits is 17 and degreesPerUnit becomes 1/131072.
		int bits = baseBits + Conversions.toUnsigned(bitReader.readByte(3));
		// Origins take the bit lengths of 180 and 360 plus the precision bits, so a finer grid
		// widens both fields.
		frame.latOrigin = bitReader.readLong(MathUtil.bitLength(180) + bits);
		frame.lngOrigin = bitReader.readLong(MathUtil.bitLength(360) + bits);
		frame.latBits = Conversions.toUnsigned(bitReader.readByte(5));
		frame.lngBits = Conversions.toUnsigned(bitReader.readByte(5));
		bitReader.align();
		frame.startOffset = Conversions.toInt(bitReader.readVarLong());
		if (keyCount > 0) {
			frame.keys = new long[keyCount];
			for (int index = 0; index < keyCount; ++index) {
				frame.keys[index] = bitReader.readVarLong();
				if (guard != 0) break;
			}
		}
		frame.endOffset = BitReader.decodeSigned(bitReader.readVarInt());
		frame.width = BitReader.decodeSigned(bitReader.readFixedInt());
		if (frame.latOrigin == 0 && frame.lngOrigin == 0) {
			throw new ModelFormatException(messages[1]);
		}
		frame.payload = payload;
		frame.degreesPerUnit = 1.0 / (1L << bits);
		return frame;
	}

	/**
	 * Order of steps: a backward skip, the section loop, a second backward skip from the tail,
	 * then primaryIndex and after it secondaryIndex, each built from bitReader's position at that
	 * point.
	 */
	private void readHeader(BitReader bitReader) throws ModelFormatException {
		int guard = ControlFlags.loopExit;
		// Reads a 32-bit value 160 bits (20 bytes, the length verifyChecksum reads from the buffer
		// end) before the current position, and moves back by the length BitReader.lengthOf gives
		// for it.
		bitReader.skip(-BitReader.lengthOf(Conversions.toInt(bitReader.viewAt(bitReader.position()).offset(-160L).readBits(32))));
		// tableReader is a separate 48-bit slice from offset 0; readTables and the skip loop move
		// it forward by the byte offsets each section lists.
		BitReader tableReader = bitReader.slice(0L, 48L);
		boolean needsSecondaryIndex = false;
		boolean needsPrimaryIndex = false;
		while (bitReader.hasRemaining()) {
			// While the loop-exit flag is set, each section falls through into the next one.
			switch (bitReader.readInt(5)) {
				// Sections 0 to 2 hold two-symbol tables with 15 base bits that need primaryIndex;
				// the tertiary table also demands version 1 or more.
				case 0:
					// A repeated section id is caught only with assertions enabled; otherwise the
					// later table replaces the earlier one.
					if (!assertionsOff && this.primaryTable != null) {
						throw new AssertionError();
					}
					this.primaryTable = SignalModel.readTables(bitReader, tableReader, 2, 0, 15);
					this.primaryScale = SignalModel.computeScale(this.primaryTable);
					if (guard == 0) {
						needsPrimaryIndex = true;
						break;
					}
				case 1:
					if (!assertionsOff && this.secondaryTable != null) {
						throw new AssertionError();
					}
					this.secondaryTable = SignalModel.readTables(bitReader, tableReader, 2, 0, 15);
					this.secondaryScale = SignalModel.computeScale(this.secondaryTable);
					if (guard == 0) {
						needsPrimaryIndex = true;
						break;
					}
				case 2:
					if (!assertionsOff && this.tertiaryTable != null) {
						throw new AssertionError();
					}
					this.tertiaryTable = SignalModel.readTables(bitReader, tableReader, 2, 1, 15);
					this.tertiaryScale = SignalModel.computeScale(this.tertiaryTable);
					if (guard == 0) {
						needsPrimaryIndex = true;
						break;
					}
					needsPrimaryIndex = true;
				// Sections 5 to 7 hold tables with no padded symbols and 11 base bits, looked up
				// through secondaryIndex.
				case 5:
					if (!assertionsOff && this.quaternaryTable != null) {
						throw new AssertionError();
					}
					this.quaternaryTable = SignalModel.readTables(bitReader, tableReader, 0, 0, 11);
					if (guard == 0) {
						needsSecondaryIndex = true;
						break;
					}
				case 6:
					if (!assertionsOff && this.quinaryTable != null) {
						throw new AssertionError();
					}
					this.quinaryTable = SignalModel.readTables(bitReader, tableReader, 0, 0, 11);
					if (guard == 0) {
						needsSecondaryIndex = true;
						break;
					}
				case 7:
					if (!assertionsOff && this.senaryTable != null) {
						throw new AssertionError();
					}
					this.senaryTable = SignalModel.readTables(bitReader, tableReader, 0, 0, 11);
					if (guard == 0) {
						needsSecondaryIndex = true;
						break;
					}
					needsSecondaryIndex = true;
				// Sections 3 and 4 load no table but still require primaryIndex to be built.
				case 3:
				case 4:
					needsPrimaryIndex = true;
				default: {
					// Skip a section that is not used.
					bitReader.readInt(2);
					SignalModel.readSymbols(bitReader, 0);
					int count = bitReader.readInt(24);
					for (int index = 0; index < count; ++index) {
						// Each 24-bit value counts bytes and is multiplied by 8 for a bit skip, so
						// 3 becomes 24 bits.
						tableReader.skip(bitReader.readInt(24) * 8);
						if (guard != 0) break;
					}
				}
			}
			if (guard != 0) break;
		}
		// Same backward skip as at the start, this time driven by the 32-bit value at the reader's
		// tail.
		bitReader.skip(-BitReader.lengthOf(Conversions.toInt(bitReader.tail().readBits(32))));
		if (needsPrimaryIndex) {
			this.primaryIndex = new BucketIndex((byte) 24, bitReader);
			// The shift is the index size's bit length, at least 1 so an empty index still takes
			// one bit, plus the 24 key bits searchIndex uses for these tables.
			this.primaryShift = (byte) (Math.max(1, MathUtil.bitLength(this.primaryIndex.size())) + 24);
		}
		if (needsSecondaryIndex) {
			this.secondaryIndex = new BucketIndex((byte) 20, bitReader);
			// One bit length serves all three secondary tables; each shift adds its own key width,
			// and a shift stays 0 when its table was not loaded.
			int bits = Math.max(1, MathUtil.bitLength(this.secondaryIndex.size()));
			if (this.quaternaryTable != null) {
				this.quaternaryShift = (byte) (bits + 32);
			}
			if (this.quinaryTable != null) {
				this.quinaryShift = (byte) (bits + 44);
			}
			if (this.senaryTable != null) {
				bits += 28;
				this.senaryShift = (byte) bits;
			}
		}
	}

	/**
	 * Requires a mark on the buffer: reset returns to it or throws InvalidMarkException, and the
	 * six bytes from the mark become the preamble fed into the digest.
	 */
	private static byte[] readPreamble(ByteBuffer byteBuffer) throws ModelFormatException {
		int expiryDay = byteBuffer.getShort() & 0xFFFF;
		// 0xFFFF marks a model without an expiry day.
		if (expiryDay != 65535 && System.currentTimeMillis() / 86400000L > expiryDay) {
			throw new ModelFormatException(messages[3]);
		}
		byte[] preamble = new byte[6];
		((Buffer) byteBuffer).reset();
		((Buffer) byteBuffer).position(byteBuffer.position());
		byteBuffer.get(preamble);
		return preamble;
	}

	/**
	 * Reads a 3-bit count, so 0 to 7 symbols of 5 bits each, and pads with zeros up to minLength:
	 * count 1 with minLength 2 yields {s, 0}. Ends on an aligned position.
	 */
	private static byte[] readSymbols(BitReader bitReader, int minLength) {
		int guard = ControlFlags.loopExit;
		int count = bitReader.readInt(3);
		byte[] symbols = new byte[Math.max(count, minLength)];
		for (int index = 0; index < count; ++index) {
			symbols[index] = bitReader.readByte(5);
			if (guard != 0) break;
		}
		bitReader.align();
		return symbols;
	}

	/**
	 * The last 20 bytes start with a 4-byte salt followed by a stored digest as long as
	 * DigestBuilder's; it must equal a digest of preamble, salt and the bytes of string, or
	 * messages[2] is thrown.
	 */
	private static void verifyChecksum(ByteBuffer byteBuffer, byte[] preamble, String string) throws ModelFormatException {
		int n = 20;
		((Buffer) byteBuffer).position(byteBuffer.limit() - n);
		byte[] salt = new byte[4];
		byteBuffer.get(salt);
		DigestBuilder digestBuilder = new DigestBuilder();
		digestBuilder = digestBuilder.update(preamble);
		digestBuilder = digestBuilder.update(salt);
		byte[] keyBytes = SortedCollections.toBytes(string);
		digestBuilder = digestBuilder.update(keyBytes);
		byte[] expected = digestBuilder.digest();
		byte[] stored = new byte[expected.length];
		byteBuffer.get(stored);
		boolean bl = Arrays.equals(stored, expected);
		if (!bl) {
			ModelFormatException e = new ModelFormatException(messages[2]);
			throw e;
		}
	}

	/**
	 * Reads a 2-bit version and rejects it below minVersion, then the symbols, a 24-bit frame
	 * count and, before each frame, a 24-bit byte skip on tableReader; the version doubles as each
	 * frame's key count.
	 */
	private static Frame[] readTables(BitReader bitReader, BitReader tableReader, int symbolCount, int minVersion, int baseBits) throws ModelFormatException {
		int guard = ControlFlags.loopExit;
		int version = bitReader.readInt(2);
		if (version < minVersion) {
			throw new ModelFormatException(messages[0]);
		}
		byte[] symbols = SignalModel.readSymbols(bitReader, symbolCount);
		Frame[] frames = new Frame[bitReader.readInt(24)];
		for (int index = 0; index < frames.length; ++index) {
			frames[index] = SignalModel.readFrame(tableReader.skip(bitReader.readInt(24) * 8), version, symbols, baseBits);
			if (guard != 0) break;
		}
		return frames;
	}
}
