package fenronor.mobility.internal;

public final class TimedFloatValue implements Equivalent{
	public long timestamp;
	public float value;

	public TimedFloatValue(long timestamp, float value) {
		super();
		this.timestamp = timestamp;
		this.value = value;
	}

	@Override
	public final boolean differsFrom(Equivalent other) {
		if(!(other instanceof TimedFloatValue)){
			throw new IllegalStateException(decrypt("", '\ud0ad', "", 0, "").intern());
		}
		TimedFloatValue otherActivityTransition = (TimedFloatValue)other;
		// true unless both the timestamp and the value match
		return !(timestamp == otherActivityTransition.timestamp &&
				Math.abs(otherActivityTransition.value - value) < 0.0001);
	}

	@Override
	public final String toString(){
		return decrypt("", '\u1de4', "", 1868136766, "").intern() + timestamp
				+ decrypt("", '\u5bfc', "", 1810906989, "").intern() + value
				+ decrypt("", '\ud2b6', "", 1846436753, "").intern();
	}
	private static String decrypt(String input, char seed, String block, int shift, String keyBlock) {
	char[] keyChars = (char[])keyBlock.toCharArray();
	char[] blockChars = (char[])block.toCharArray();
	char[] inputChars = (char[])input.toCharArray();
	char[] mixedKey = (char[])keyChars.clone();
	char[] mixedBlock = (char[])blockChars.clone();
	mixedKey[0] ^= seed;
	mixedBlock[2] += (char)shift;
	int length = inputChars.length;
	char[] output = new char[length];
	int index = 0;
	while (index < length) {
	BlockMixer.mixBlock(mixedKey, mixedBlock, index);
    output[index] = (char)((long)(inputChars[index] ^ mixedKey[(index+3)%4]) ^ key);
	index++;
	}
	String result = new String(output);
	return result;
}
	
	private static char key = '\ue548';
	private static int counter = 1;
}
