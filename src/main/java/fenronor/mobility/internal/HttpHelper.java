package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP helpers and the server settings they use.
 */
public final class HttpHelper {
    private static char[] cipherChars;
    private static long cipherKey;

    // Must run before the string fields below are initialized.
    static {
        initStrings();
    }

    public static String baseUrl = decode('\0', 361, 31).intern();
    public static String logUrl = decode('\0', 413, 31).intern();
    public static String configUrl = decode('\u0665', 508, 33).intern();
    public static String reportUrl = decode('\0', 487, 21).intern();
    public static String uploadUrl = decode('\u7414', 444, 43).intern();
    public static String pingUrl = decode('\0', 392, 21).intern();
    public static String apiKey = decode('\0', 541, 19).intern();
    public static String accountName = decode('\ua7bd', 560, 31).intern();
    public static String clientToken = decode('\0', 591, 33).intern();
    public static String deviceId = decode('\uf0a3', 624, 33).intern();
    public static String appVersion = decode('\u68fb', 657, 33).intern();
    public static String sdkVersion = decode('\0', 690, 33).intern();
    public static String regionCode = decode('\0', 723, 33).intern();
    public static String localeCode = decode('\uedae', 756, 40).intern();
    public static String packageName = decode('\ubf84', 796, 40).intern();
    public static String buildTag = decode('\uecf4', 836, 33).intern();
    public static int errorCode = 0;

    private static void initStrings() {
        cipherChars = new char[]{};
        cipherKey = -3832487939408475718L;
    }

    // Decodes a string from the encoded character table.
    private static String decode(char mask, int offset, int length) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (cipherChars[offset + index] ^ index * cipherKey ^ mask);
        }
        return new String(chars);
    }

	public static String fetchUrl(String urlString, String params) {
		String url = urlString + params;
		ServiceLogger
				.getInstance()
				.log(ServiceLoggingSettings.LogType.NETWORK, decode('\0', 30, 31).intern(), url);
		HttpGet httpRequest = new HttpGet(url);
		return executeRequest(new DefaultHttpClient(), httpRequest, 30000);
	}

	public static String fetchWithTimeout(String url, int timeout) {
		ServiceLogger
				.getInstance()
				.log(ServiceLoggingSettings.LogType.NETWORK, decode('\0', 30, 31).intern(), url);
		HttpGet httpRequest = new HttpGet(url);
		return executeRequest(new DefaultHttpClient(), httpRequest, timeout);
	}

	public static String fetchFormatted(String clientToken, String apiKey,
			String deviceId, String appBuild, String params) {
		String response = null;
		String url = decode('\u2353', 224, 96).intern()
				+ clientToken + decode('\0', 320, 6).intern() + apiKey
				+ decode('\0', 326, 6).intern() + deviceId
				+ decode('\u7cb8', 332, 6).intern() + appBuild
				+ decode('\0', 338, 3).intern() + params
				+ decode('\0', 341, 20).intern();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet(url);
		HttpEntity entity;
		try {
			HttpParams httpParameters = httpClient.getParams();
			httpParameters.setParameter(decode('\u122c', 96, 19).intern(), 8000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			entity = httpResponse.getEntity();
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				return response;
			}
		} catch (Throwable localException) {
			return response;
		}
		if (entity != null) {
			try {
				InputStreamReader content = new InputStreamReader(entity.getContent(), decode('\ua624', 61, 5).intern());
				StringBuffer buffer = new StringBuffer();
				int c;
				while ((c = content.read()) != -1) {
					buffer.append((char) c);
				}
				response = buffer.toString();
			} catch (Throwable localException) {
				// the response stays null on a read failure
			}
		}
		return response;
	}

	public static String postCompressed(Context mContext, String url,
			String content, String path, Header[] headers) {
		AbstractHttpEntity entity;
        String fullUrl = url + path;
		try {
			entity = AndroidHttpClient.getCompressedEntity(content.getBytes(decode('\ua624', 61, 5).intern()),
					mContext.getContentResolver());
		} catch (Exception e) {
			ServiceLogger
					.getInstance()
					.log(ServiceLoggingSettings.LogType.NETWORK, decode('\u32d5', 66, 30).intern());
			return null;
		}
        String result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(fullUrl);
		httppost.setEntity(entity);
		if (headers != null) {
			httppost.setHeaders(headers);
		}
		result = executeRequest(httpClient, httppost, 30000);
		return result;
	}

	public static String fetchText(String baseUrl, String path, int timeout) {
		String url = baseUrl + path;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet(url);
			httpClient.getParams().setParameter(
					decode('\u122c', 96, 19).intern(), timeout);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			HttpEntity entity = httpResponse.getEntity();
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				return null;
			}

			if (entity != null) {
                InputStream inputStream = entity.getContent();
                // Decode the whole stream, so characters split across reads stay intact
                InputStreamReader reader = new InputStreamReader(inputStream, decode('\0', 115, 4).intern());
                StringBuffer buffer = new StringBuffer();
                char[] buff = new char[256];
                int len;
                while (-1 != (len = reader.read(buff))) {
                    buffer.append(buff, 0, len);
                }

                return buffer.toString();
            } else {
                return null;
            }

		} catch (Exception ex) {
			return null;
		}

	}

	public static void postForm(String url, HashMap<String, String> postparams) {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				decode('\u122c', 96, 19).intern(),
				30000);
		HttpPost httppost = new HttpPost(url);
		try {
			/* Add the data to the POST request */
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(
					postparams.size());
			for (Map.Entry<String, String> pair : postparams.entrySet()) {
				BasicNameValuePair bnvp = new BasicNameValuePair(pair.getKey(),
						pair.getValue());
				nameValuePairs.add(bnvp);
			}
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, decode('\ua624', 61, 5).intern()));
			httpclient.execute(httppost);
		} catch (Exception e) {
		}
	}

	private static String executeRequest(DefaultHttpClient client,
			HttpRequestBase base, int timeout) {
		String result = null;
        HttpParams httpParams = client.getParams();
        httpParams.setParameter(decode('\u8bcb', 161, 23).intern(), timeout);
        HttpProtocolParams.setUserAgent(httpParams, decode('\0', 184, 40).intern());
        errorCode = 0;
        HttpResponse response;
        try {
            response = client.execute(base);
        } catch (ClientProtocolException e) {
            errorCode = 1;
            return null;
        } catch (IOException e) {
            errorCode = 2;
            return null;
        } catch (NullPointerException e) {
            errorCode = 8;
            return null;
        }
        HttpEntity entity = response.getEntity();
        if (response.getStatusLine() != null
                && response.getStatusLine().getStatusCode() == 200
                && entity != null) {
            try {
                entity = response.getEntity();
                result = EntityUtils.toString(entity, decode('\ua624', 61, 5).intern());
            } catch (IOException e) {
                errorCode = 5;
            } finally {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    errorCode = 7;
                }
            }
        }
        // Without a result and without another error, report the HTTP status
        if (result == null && errorCode == 0) {
            if (response.getStatusLine() != null) {
                errorCode = response.getStatusLine().getStatusCode();
            } else {
                errorCode = 6;
            }
        }
		return result;
	}

    public static void emptyHook() {
    }

	public static void setAccountName(String accountName) {
        HttpHelper.accountName = accountName;
    }
	
	public static void setClientToken(String clientToken) {
        HttpHelper.clientToken = clientToken;
    }
	
	public static void setDeviceId(String deviceId) {
        HttpHelper.deviceId = deviceId;
    }
	
	public static void setRegionCode(String regionCode) {
        HttpHelper.regionCode = regionCode;
    }
	
	public static void setLocaleCode(String localeCode) {
        HttpHelper.localeCode = localeCode;
    }
	
	public static void setSdkVersion(String sdkVersion) {
        HttpHelper.sdkVersion = sdkVersion;
    }
	
	public static void setAppVersion(String appVersion) {
        HttpHelper.appVersion = appVersion;
    }
	
	public static void setPackageName(String packageName) {
        HttpHelper.packageName = packageName;
    }
	
	public static void setLogUrl(String logUrl) {
        HttpHelper.logUrl = logUrl;
    }
	
	public static void setUploadUrl(String uploadUrl) {
        HttpHelper.uploadUrl = decode('\u3bc9', 0, 7).intern() + uploadUrl + decode('\0', 8, 22).intern();
    }
	
	public static void setBaseUrl(String baseUrl) {
        HttpHelper.baseUrl = baseUrl;
    }
	
	public static void setReportUrl(String reportUrl) {
        HttpHelper.reportUrl = decode('\u3bc9', 0, 7).intern() + reportUrl + decode('\u4896', 7, 1).intern();
    }
	
	public static void setConfigUrl(String configUrl) {
        HttpHelper.configUrl = configUrl;
    }
	
	public static void setPingUrl(String pingUrl) {
        HttpHelper.pingUrl = decode('\u3bc9', 0, 7).intern() + pingUrl + decode('\u4896', 7, 1).intern();
    }
}
