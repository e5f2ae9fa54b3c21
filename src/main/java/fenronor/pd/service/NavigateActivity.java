package fenronor.pd.service;

import fenronor.mobility.internal.DeviceIdentity;
import fenronor.mobility.internal.EncodedReportTask;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;

public class NavigateActivity extends ListActivity {

	private String[] uris = null;
	String[] titles = null;
	private String[] actions = null;
	String[] messages = null;
	private ArrayAdapter<String> adapter = null;
	private Thread backgroundThread = null;
	NavigateActivity selfRef;
	private DeviceIdentity deviceIdentity;
	private EncodedReportTask linkTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.selfRef = this;
		deviceIdentity = new DeviceIdentity(this.selfRef);
		linkTracker = new EncodedReportTask(deviceIdentity.deviceId,
				MobilityService.reportSettings);

		Resources res = getResources();

		String packageName=getApplicationContext().getPackageName();
		// Fully qualified resource name in the "package:type/entry" form
		String typeName = decodeString((char)0, 6, 2).intern();
		String entryName = decodeString((char)0, 18, 8).intern();
		String dialogTitle = packageName + decodeString('\u92eb', 1, 0).intern() + typeName
				+ decodeString((char)0, 1, 1).intern() + entryName;

		int resourceId =getApplicationContext().getResources().getIdentifier(dialogTitle, null, null);
		dialogTitle = res.getString(resourceId);
		setTitle(dialogTitle);
		setTitleColor(Color.GRAY);

		if (getIntent().getExtras() != null) {
			uris = getIntent().getExtras().getStringArray(decodeString('\u3dc1', 8, 26).intern());
			titles = getIntent().getExtras().getStringArray(decodeString((char)0, 7, 34).intern());
			actions = getIntent().getExtras().getStringArray(decodeString((char)0, 7, 41).intern());
			messages = getIntent().getExtras().getStringArray(decodeString((char)0, 5, 48).intern());
			long notificationTime = getIntent().getExtras().getLong(decodeString((char)0, 4, 53).intern());
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(notificationTime);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int dow = cal.get(Calendar.DAY_OF_WEEK);
			String[] daysOfWeek = { decodeString('\u4cf6', 6, 57).intern(),
					decodeString('\u4cf6', 6, 57).intern(), decodeString('\ue479', 6, 63).intern(),
					decodeString((char)0, 7, 69).intern(),decodeString('\u2fa6', 9, 76).intern(),
					decodeString((char)0, 8, 85).intern(),	decodeString((char)0, 6, 93).intern(), decodeString('\u3e71', 8, 99).intern() };
			String title = daysOfWeek[dow] + decodeString((char)0, 1, 107).intern() + hour +decodeString('\u92eb', 1, 0).intern() + minute;
			setTitle(title);
			
			if (uris != null) {
				if (titles != null) {
					if (actions != null) {
						String reportKey = decodeString('\u9ee0', 35, 108).intern();
						linkTracker.message = reportKey;
						adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
						setListAdapter(adapter);
					}
				}
			}
			NavigateActivity owner = this;
			this.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						private NavigateActivity activity;

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (activity.messages != null) {
								String msg = activity.messages[position];
								String title = activity.titles[position];
								AlertDialog alert = new AlertDialog.Builder(activity.selfRef).create();
								alert.setTitle(title);
								alert.setMessage(msg);
								alert.setCancelable(false);
								alert.setButton(decodeReverse("").intern(), new
										DialogInterface.OnClickListener() {
											public final void onClick(DialogInterface dialog,
													int which) { }
										});
								alert.show();
							}
							return true;
						}

						private static long reverseKey = 8857770297783270871L;

						private static String decodeReverse(String reverseEncoded) {
							char[] input = reverseEncoded.toCharArray();
							char key = input[0];
							char[] output = new char[input.length - 1];
							for (int i = 1; i < input.length; i++)
								output[i - 1] = (char) (input[i] ^ i * key ^ reverseKey);
							return new String(output);
						}

						{
							this.activity = owner;
						}
					});
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String uri = uris[position];
		String action = actions[position];

		String keyToReport = decodeString((char)0, 40, 143).intern();
		String listItemName = titles[position];
		keyToReport += listItemName;
		linkTracker.message = keyToReport;
		
		if (uri != null)
		{
			if (action == null)
			{
				finish();
				return;
			}
			if((branchSeed + 17)%2 == 0)
			{
				Intent navigate = new Intent(action, Uri.parse(uri));
				navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				navigate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(navigate);
				finish();
			}
			else
			{
				Intent navigate = new Intent(action, Uri.parse(uri));
				navigate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				navigate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(navigate);
				finish();
			}
			return;
		}
		finish();
	}
	
	private static char[] cipherData=
		{
			
		};

	private static long cipherKey=-7573492762477990806L;

	private static String decodeString(char storedKey, int inputLength, int offset) {
	    char result[] = new char[inputLength];
	    for (int i = 0; i < inputLength; i++)
	      result[i] = (char) (cipherData[offset + i] ^ i * cipherKey ^ storedKey);
	    return new String(result);
	  }

	private static int branchSeed=1;

	

}
