/*
 * Builds one camera from a single text record by splitting it on a separator produced by
 * decodeString and parsing the tokens in a fixed order. The order is latitude, longitude, kind,
 * speed limit, zone, heading, name and description.
 */
package fenronor.mobility.internal;

import java.io.UnsupportedEncodingException;

public final class CameraRecord {
	
	 /**
	  * CameraDatabase treats a record as unplaced when both coordinates lie within this many
	  * degrees of zero.
	  */
	 public static double coordTolerance = 0.0225;
	 
     public double latitude  = 0;
     public double longitude = 0;
     private int kind = 0;
     public int speedLimit = 0;
     private int zone = 0;
     public int heading = 0;
     
     private String name = "";
     private String description = "";
     
     public CameraRecord(String incoming)
     {
            String regex = decodeString("").intern();
           
            String[] tokens = incoming.split(regex);
           
            // Fields are assigned in token order, and the first missing or malformed token stops
            // parsing. Fields already set keep their values and the rest keep their defaults. For
            // example, a record with six tokens keeps its numbers, while name and description stay
            // "".
            try {
            	latitude  = Double.parseDouble(tokens[0]);
            	longitude = Double.parseDouble(tokens[1]);
            	kind 	  = Integer.parseInt(tokens[2]);
            	speedLimit= Integer.parseInt(tokens[3]);
            	zone  	  = Integer.parseInt(tokens[4]);
            	heading	  = Integer.parseInt(tokens[5]);
            	name 	  = tokens[6];
            	description = tokens[7];
            }
            catch(Exception e) {
            	
            }
     }
     
     /**
      * Each character becomes one ISO-8859-1 byte. The bytes are read from the end, and each
      * signed byte plus 0x7f indexes charTable, with charOffset subtracted from the result.
      */
     private static String decodeString(String input)
	 {
		 byte[] data;
		 try {
			 data = input.getBytes("ISO-8859-1");
		 } catch (UnsupportedEncodingException ee) {
			 throw new IllegalStateException(ee);
		 }
		 
		 char[] table = charTable;
		 int offset = charOffset;
		 
		 if (useTable)
		 {
			 int length = data.length;
			 char[] result = new char[length];
			 
			 // Bytes are read in reverse order and mapped through the table
			 for(int i = 0; i < length; i++) 
			 {
				 result[i] = (char)(table[data[length - 1 - i] + 0x7f] - offset);
			 }
			 
			 return new String(result);
		 }
		 
		 // Fallback path dereferences a null array and fails with a NullPointerException
		 int length = ((Object[]) null).length;
		 char[] result = new char[length];
		 for(int i = 0; i < length; i++) 
		 {
			 result[i] = (char)(table[((char[]) null)[length - 1 - i] - 0x7f] - offset);
		 }
		 return new String(result);
	}
     
     private static boolean useTable = true;
     private static char[] charTable = {};
     private static int charOffset = 228;
}
