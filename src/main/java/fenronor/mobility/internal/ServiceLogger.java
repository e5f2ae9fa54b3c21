/*
 * A single shared logger that decides per call whether a log type may be written, builds a text
 * line from a timestamp, epoch milliseconds, the type, the arguments and the caller's file, method
 * and line, and appends it to a file on external storage. log filters and formats, then hands the
 * line to writeLine, which creates the file through createLogFile on the first write. All line
 * building and file access run under the static lock, so concurrent callers write whole lines in
 * turn. setEnabled flips the main switch and records the change as CONTROL entries. logFile and
 * logDir must be assigned before any write reaches storage.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.ServiceLoggingSettings.LogType;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ServiceLogger {
	private final char[] keyChars = {};
	private static char[] xorChars = {};
	private static long xorKey = -319548726445111941L;

	/**
	 * Each output char is the stored char at offset+i XORed with the low 16 bits of xorKey*i and
	 * with key; at i=0 the product is 0, so the first char is masked by key alone.
	 */
	private static String decodeChars(char key, int length, int offset) {
		char[] output = new char[length];

		for (int i=0; i<length; i++) {
			output[i] = (char) (xorChars[offset+i] ^ ((xorKey*i) ^ key));
		}

		return new String(output);
	} 
	
	/**
	 * Six entries, so lookupString accepts indexes 0 to 5; log uses it to replace TIMING arguments
	 * 1 and 3.
	 */
	private static String lookupStrings[] = {
		decodeChars((char)0,			13, 277).intern(),
		decodeChars((char)0,			13, 290).intern(),
		decodeChars((char)0x2157,	18, 303).intern(),
		decodeChars((char)0,			12, 321).intern(),
		decodeChars((char)0x5f79,	18, 333).intern(),
		decodeChars((char)0,			14, 351).intern(),
	};
	
	// Maps an index to its lookup string, falling back to a default for out-of-range values
	private static String lookupString(int value) {
		String result;
		
		// For example, -1 or 6 both fall outside the table and yield the default string.
		if (value < 0 || value >= lookupStrings.length) {
			result = decodeChars((char)0x836b, 13, 264).intern();
		} else {
			result = lookupStrings[value]; 
		}
		
		return result;
	}
	
	/**
	 * Acts only when the storage state equals the expected value, and returns true only if
	 * createNewFile did not throw.
	 */
	private boolean createLogFile() {
		boolean result = false;
		
		synchronized (lock) {
			String state = Environment.getExternalStorageState();

			if (!decodeChars((char)0,			7, 86).intern().equals(state)) {
			} else {
				// Deleting first means a newly created log always starts empty.
				if (logFile.exists()) {
					logFile.delete();
				}

				if (!logDir.exists()) {
					logDir.mkdirs();
				}
				
				try {
					logFile.createNewFile();
					result = true;
				} catch (IOException e) {
				}
			}
		}
		
		return result;
	}

	private boolean writeLine(String text) {
		boolean result = false;
		String state;
        FileOutputStream fos;

        // Plain-text lines also go to the Android log before the storage check, so they are seen
        // even when external storage is unavailable.
        if (binaryFormat == false) {
        	Log.d(decodeChars((char)0xe8e3, 9, 93).intern(), text);
        }
        
		synchronized (lock) {
			state = Environment.getExternalStorageState();

			if (!decodeChars((char)0,			7, 86).intern().equals(state)) {
			} else {
				String prolog = "";
				
				// The prolog is prepended only to the first line written into a newly created
				// file.
				if (logFile.exists() == false) {
					try {
						createLogFile();
						prolog = decodeChars((char)0x5e09,	37, 102).intern();
					} catch (Exception e1) {
						return false;
					}
				}

				try {
					// Opened in append mode and closed after each line, so every call writes one
					// complete record.
					fos = new FileOutputStream(logFile, true);
					result = true;
					String line, outLine;
					
					line = prolog + text;
					line += decodeChars((char)0,			2, 139).intern();
					outLine = line;
					
					// The terminator is added before encoding, so in binary mode it is XORed along
					// with the text.
					if (binaryFormat == true) {
						outLine = xorEncode(outLine);
					} 
						
					try {
						if (binaryFormat == false) {
							fos.write(outLine.getBytes());
							result = true;
						} else {
							// Length-prefixed record
							byte[] bytes = outLine.getBytes();
							// Each binary record is a 4-byte big-endian length followed by the
							// bytes; a 10-byte line is written as 00 00 00 0A and then the 10
							// bytes.
							int size = bytes.length;
							fos.write(ByteBuffer.allocate(4).putInt(size).array());
							fos.write(outLine.getBytes());
							result = true;
						}
					} catch (IOException e) {
						result = false;
					}
					
					try {
						fos.close();
					} catch (IOException e) {
						result = false;
					}
				} catch (FileNotFoundException e) {
					result = false;
				}
			}
		}
		
		return result;
	}
	
	public static Object lock = new Object();
	private static ServiceLogger instance = null; 
	
	
	/**
	 * Created lazily on first call, without holding the lock.
	 */
	public static ServiceLogger getInstance() {
		if (instance == null) {
			instance = new ServiceLogger();
		}
		
		return instance ;
	}

	public String fileName;
	public String tag;
	public File logDir;
	public File logFile;
	public boolean binaryFormat = false;
	
	public ArrayList loggingSettings;
	
	/**
	 * Only values above 1.0 add the arguments after the first; at the default of 1.0 only args[0]
	 * is written.
	 */
	public float verbosity = (float)1.0;

	private boolean enabled = false;

	public boolean stateEnabled = false;
	public boolean eventEnabled = false;
	public boolean dataEnabled = false;
	public boolean requestEnabled = false;
	public boolean messageEnabled = false;
	public boolean networkEnabled = false;
	public boolean sensorEnabled = false;
	public boolean bytesEnabled = false;
	public boolean warningEnabled = false;
	public boolean omitStackInfo = false;
	public boolean errorEnabled = false;
	public boolean timingEnabled = false;
	public boolean lifecycleEnabled = false;
	
	private final String prefix = decodeChars((char)0xd5d0, 5, 0).intern();
	
	private ServiceLogger() {
	}

	/**
	 * Each char is XORed with keyChars, cycling through positions 0 to 4, so the sixth char reuses
	 * position 0; an empty string is returned as is.
	 */
	private String xorEncode(String src) {
		int i, j;
		String result = src;
		StringBuilder sb;
		
		if (src.length() == 0) {
		} else {
			sb = new StringBuilder();
			
			for (i=0, j=0; i<src.length(); i++) {
				char ch = (char)(src.charAt(i) ^ keyChars[j]);
				j++;
				j %= 5;
				sb.append(ch);
			}
			
			result = sb.toString();
		}
		
		return result;
	}
	
	public final boolean log(ServiceLoggingSettings.LogType type, Object ...args) {
		boolean result = false;
		int i;
		
		// FORCED always passes; other types need the logger enabled, or must be CONTROL;
		// CONFIGURED types also need loggingSettings, and each type listed here also needs its own
		// flag. Types with no clause pass on the enabled test alone.
		if (type == LogType.FORCED || ((enabled || type == LogType.CONTROL) &&
				((type != LogType.CONFIGURED && type != LogType.CONFIGURED_NESTED) || loggingSettings != null) &&  
						(type != LogType.BYTES || bytesEnabled) &&
						(type != LogType.TIMING || timingEnabled) &&
						(type != LogType.LIFECYCLE || lifecycleEnabled) &&
						(type != LogType.NETWORK || networkEnabled) &&  
						(type != LogType.REQUEST || requestEnabled) &&  
						(type != LogType.WARNING || warningEnabled) &&
						(type != LogType.STATE || stateEnabled) &&
						(type != LogType.EVENT || eventEnabled) &&
						(type != LogType.DATA || dataEnabled) &&
						(type != LogType.MESSAGE || messageEnabled))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(decodeChars((char)0xdc9c, 23, 141).intern());
			Date now;
			String nowStr;
			
			now = new Date();

			nowStr = dateFormat.format(now);
			int inxToLog = -1;
			// Captured before taking the lock; the first frame whose method name matches, ignoring
			// case, anchors the caller lookup further down.
			final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			
			for (i=0; i<stack.length; i++) {
				if (stack[i].getMethodName().equalsIgnoreCase(decodeChars((char)0x2b77,	3, 164).intern())) {
					inxToLog = i;
					break;
				}
			}

			synchronized (lock) {
				// With no arguments nothing is written and false is returned.
				if (args.length == 0) {
				} else {
					// FORCED lines have a fixed form with only args[0] and never carry stack info.
					if (type == LogType.FORCED) {
						String firstLine = nowStr + decodeChars((char)0xa29a,	1, 167).intern() + now.getTime() + decodeChars((char)0xa29a,	1, 167).intern() + type;
						firstLine += decodeChars((char) 0,			8, 168).intern() + decodeChars((char)0x39ee,	 7, 176).intern() + args[0];
						result = writeLine(firstLine);
					} else {
						// Add timestamp
						String line = nowStr;
						
						if (type == LogType.CONFIGURED || type == LogType.CONFIGURED_NESTED) {
							boolean found = false;

							// A configured type is written only if some settings entry has the
							// same logType; otherwise false is returned.
							for (i=0; i<loggingSettings.size(); i++) {
								ServiceLoggingSettings entry = (ServiceLoggingSettings)loggingSettings.get(i);

								if (entry.logType == type) {
									found = true;
									break;
								}
							}

							if (!found) {
								return result;
							}

							ServiceLoggingSettings.LogType settingsType = LogType.CONFIGURED;
						} else if (type == LogType.TIMING) {
							// Fewer than four arguments writes a fixed message and returns false;
							// arguments 1 and 3 must parse as ints and are replaced in the
							// caller's array by their lookup strings.
							if (args.length < 4) {
								writeLine(line + decodeChars((char)0,			45, 183).intern());
								return result;
							}
							
							args[1] = lookupString(Integer.parseInt(args[1].toString()));
							args[3] = lookupString(Integer.parseInt(args[3].toString()));
						}
						
						line += decodeChars((char)0xa29a,	1, 167).intern() + now.getTime() + decodeChars((char)0xa29a,	1, 167).intern() + type; 

						if (args.length > 0) {
							line += decodeChars((char)0xa29a,	1, 167).intern() + args[0];

							if (verbosity > 1.0) {
								line += decodeChars((char)0xa29a,	1, 167).intern();

								// Each non-null argument is followed by the one-char separator,
								// and the final char of the line is then cut off.
								for (i=1; i<args.length; i++) {
									line += args[i]!=null?(args[i].toString()+ decodeChars((char)0xa29a,	1, 167).intern()):decodeChars((char)0x9ac7,	5, 228).intern();
								}
								
								// Remove the trailing separator
								line = line.substring(0, line.length() - 1);
							}
						}

						if (omitStackInfo == false) {
							String stackInfo = decodeChars((char)0,			15, 233).intern();
							int offset;

							// The caller frame lies past the matched frame: 3 frames for
							// CONFIGURED_NESTED, 2 for NETWORK, 1 otherwise; a match at 4 with
							// NETWORK reads frame 6. With no match or an index past the end, the
							// default text stays.
							if (inxToLog != -1) {
								offset = inxToLog;
								
								if (type == LogType.CONFIGURED_NESTED) {
									offset += 3;
								} else if (type == LogType.NETWORK) {
									offset += 2;
								} else {
									offset++;
								}
								
								if (offset < stack.length) {	
									stackInfo = decodeChars((char)0,			8, 168).intern() + stack[offset].getFileName() + decodeChars((char)0x0cce,   9, 248).intern() + stack[offset].getMethodName() + decodeChars((char)0,			7, 257).intern() + stack[offset].getLineNumber();
								} 
							}

							line += stackInfo;
						}
						
						result = writeLine(line);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Logs before changing the flag, using CONTROL so both enabling and disabling get recorded;
	 * nothing is logged when the state is unchanged. The nested lock in log is the same monitor,
	 * so re-entry does not block.
	 */
	public final void setEnabled(boolean set) {
		synchronized (lock) {
			if (set && !enabled) {
				log(LogType.CONTROL, decodeChars((char)0,			40,   5).intern());
			} else if (!set && enabled) {
				log(LogType.CONTROL, decodeChars((char)0xd2d1,   41,  45).intern());
			}
			
			enabled = set;
		}
	}
}
