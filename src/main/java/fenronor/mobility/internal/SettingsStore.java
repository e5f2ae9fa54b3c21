package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings.LogType;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public final class SettingsStore {

	// Data storage.
	private static SettingsStore instance;
	public Properties properties;
	private static int branchCounter = 0;
	private static char[] keyChars = new char[]{};
	private static long seed = 718507507612059141L;
	private static int branchSeed = 1;
	
	private SettingsStore(){
	    this.properties = new Properties();
	}
	
	
	// Decodes an obfuscated string from the key table.
	public static String decode(char maskKey, int offset, int length) {
		char[] decodedChars = new char[length];
		int i = 0;
		
		while (i < length) {
			char keyChar = keyChars[(offset + i)];
			decodedChars[i] = (char)(keyChar ^ i * seed ^ maskKey);
			i++;
		}

		return new String(decodedChars);
	}
		
	/**
	 * Checks if the settings file exists in the app file system.
	 * @param srv The service used for accessing the file store.
	 * @return <code>true</code> if a local settings file has been created, <code>false</code> otherwise.
	 */
    public static boolean hasStateFile(MobilityService srv){
        File file = srv.getFileStreamPath(decode('\u7643',72,15).intern());
        return file != null && file.exists();
    }
    
    /**
     * Get the application's internal data store singleton.
     * 
     * @return The data store.
     */
	public static SettingsStore getInstance(){
	    if (instance == null){
	        instance = new SettingsStore(); 
	        
	    }
	    
	    return instance;
	}
    
	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @return The global value.
	 */
	public final Serializable getSerializable(String name) {
		Serializable object=null;
		String encoded = properties.getProperty(name) == null ? null : properties.getProperty(name);
		if(encoded != null){
			 byte[] data = null;

		        try{
		            data = Base64.decode(encoded, Base64.DEFAULT);
		        }catch(Exception ex){
		        	ServiceLogger.getInstance().log(LogType.STORAGE, decode('\0',36,36).intern()+name, ex.getMessage());
		            return null;
		        }
		 
		        ObjectInputStream objectStream = null;
		        ByteArrayInputStream byteStream = null;
		 
		        try{
		            byteStream = new ByteArrayInputStream(data);
		            objectStream = new ObjectInputStream(byteStream);
		            object = (Serializable) objectStream.readObject();
		        }catch(Exception ex){
		        	ServiceLogger.getInstance().log(LogType.STORAGE, decode('\0',36,36).intern()+name, ex.getMessage());
		            object = null;
		        }finally{
		            try{
		                if(byteStream != null){
		                    byteStream.close();
		                }
		                if(objectStream != null){
		                    objectStream.close();
		                }
		            }catch(Exception ex){
		            	ServiceLogger.getInstance().log(LogType.STORAGE, decode('\0',36,36).intern()+name, ex.getMessage());
		            }
		        }
		        
		}
		return object;
	}
	

    /**
     * Load all store values from file (that were previously saved). The data store is kept in
     * private application files (no data can be accessed from other applications).
     * @param srv The service that owns this store.
     */
    public final void load(MobilityService srv) {
		 
		try{
			// Load to input stream.
			FileInputStream inputStream = srv.openFileInput(decode('\u7643',72,15).intern());
		 
			try{
				// Read properties.
				properties.load(inputStream);
			}catch(Exception ex){
				 
			} finally {
				// Close stream.
				try{
					inputStream.close();
				}catch(IOException ex){
				}	    		
		 	}
		}catch(FileNotFoundException ex){
			 
		}
	}

	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @param defaultValue The default value, used if global is not found.
	 * @return The global value.
	 */
	public final Double getDouble(String name, double defaultValue) {
		String p = properties.getProperty(name, Double.toString(defaultValue));
		Double numericdouble = defaultValue;
		try{
			numericdouble = Double.parseDouble(p);
		}catch(Exception ex){
			
		}
		return numericdouble;
	}

	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @return <code>true</code> if the global value is "true", <code>false</code> otherwise.
	 */
	
	public final boolean isTrue(String name) {
		String p = properties.getProperty(name);
		return Boolean.valueOf(p);
	}
	
	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @param defaultValue The default value, used if global is not found.
	 * @return The global value.
	 */
	public final String getString(String name, String defaultValue) {
		return properties.getProperty(name) == null ? defaultValue : properties.getProperty(name);
	}

	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @param defaultValue The default value, used if global is not found.
	 * @return The global value.
	 */
	public final boolean getBoolean(String name, boolean defaultValue) {
		String p = properties.getProperty(name, Boolean.toString(defaultValue));
		Boolean numericBoolean = defaultValue;
		try{
			numericBoolean = Boolean.parseBoolean(p);
		}catch(Exception ex){
			
		}
		
		return numericBoolean;
	}

	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @param defaultValue The default value, used if global is not found.
	 * @return The global value.
	 */
	
	public final int getInt(String name, int defaultValue) {
		String p = properties.getProperty(name, Integer.toString(defaultValue));
		int numericInteger = defaultValue;
		try{
			numericInteger = Integer.parseInt(p);
		}catch(Exception ex){
			
		}
		return numericInteger;
	}

	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @param defaultValue The default value, used if global is not found.
	 * @return The global value.
	 */
	
	public final long getLong(String name, long defaultValue) {
		String p = properties.getProperty(name, Long.toString(defaultValue));
		long numericLong = defaultValue;
		try{
			numericLong = Long.parseLong(p);
		}catch(Exception ex){
			
		}
		return numericLong;
	}
	

	/**
	 * Obtain a global value that was persisted previously.
	 * @param name The globals name.
	 * @param defaultValue The default value, used if global is not found.
	 * @return The global value.
	 */
	public final Float getFloat(String name, float defaultValue) {
		String p = properties.getProperty(name, Float.toString(defaultValue));
		Float numericFloat = defaultValue;
		try{
			numericFloat = Float.parseFloat(p);
		}catch(Exception ex){
			
		}
		
		return numericFloat;
	}
    /**
     * Persist all store values to private application files.
     * @param srv The service used for file access.
     */
	 public final void save(MobilityService srv) {
		 // Save to output stream.
		 try {
			FileOutputStream outputStream = srv.openFileOutput(decode('\u7643',72,15).intern(), Context.MODE_PRIVATE);
			try{
				// Save to output stream.
				properties.store(outputStream, "");
				  
				ServiceLogger.getInstance().log(LogType.STORAGE, decode('\0',87,23).intern());
			 
			} finally {
				// Close.
				outputStream.close();
		    }
		} catch (UnsupportedEncodingException e) {
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		 
	}
}
