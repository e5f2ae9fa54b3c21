package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class NoParkingMessage extends Activity{
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(NoParkingMessage.this).create();
		
		String title= decodeMessage('\u231c', 11, 0).intern();	
		String message=decodeMessage('\ub4e0', 185, 11).intern();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		NoParkingMessage act = NoParkingMessage.this;
		alertDialog.setButton(decodeMessage('\udf23', 2, 196).intern(), new DialogInterface.OnClickListener() {
                      private NoParkingMessage activity;
		      public void onClick(DialogInterface dialog, int which) {

		    	  activity.finish();
		      }

		      {
			this.activity = act;
		      }
		    });
		alertDialog.show();
	}

	private static char[] cipherData = { };
	private static long cipherKey = 1808933492004571182L;

	private static String decodeMessage(char storedKey, int inputLength,
			int offset) {
		char result[] = new char[inputLength];
		int i = 0;
		while (i < inputLength) {
			result[i] = (char) (cipherData[offset + i] ^ i * cipherKey ^ storedKey);
			i++;
		}
		return new String(result);
	}
}
