package fenronor.mobility.internal;

public final class CharPermuter {

    // Moves up to four chars selected by the mask bits to the front, the rest follow from index 4
    public static char[] permuteChars(long mask, char[] source)
    {
        char[] result = new char[source.length];
        int front = 0;
        int back = 4;
        for (int i = 0; i < source.length; i++)
        {
            boolean flag;
            if((mask >>> i & 1L) == 1L && front < 4)
                flag = true;
            else
                flag = false;
            if(flag || back >= result.length)
            {
                result[front] = source[i];
                front++;
            } else
            {
                result[back] = source[i];
                back++;
            }
        }

        return result;
    }
}
