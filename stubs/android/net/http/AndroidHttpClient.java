// Stand-in for android.net.http.AndroidHttpClient (the platform's optional org.apache.http.legacy library, not a Maven
// artifact): only getCompressedEntity, which gzips the data once it reaches the minimum gzip size.
package android.net.http;

import android.content.ContentResolver;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class AndroidHttpClient
{
	private static final int MIN_GZIP_SIZE = 256;

	private AndroidHttpClient()
	{
	}

	public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException
	{
		if (data.length < MIN_GZIP_SIZE) {
			return new ByteArrayEntity(data);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream zipper = new GZIPOutputStream(bytes);
		zipper.write(data);
		zipper.close();
		AbstractHttpEntity entity = new ByteArrayEntity(bytes.toByteArray());
		entity.setContentEncoding("gzip");
		return entity;
	}
}
