/*
 * Downloads an image over HTTP and turns it into a Bitmap by trying up to seven decoding
 * strategies in turn. downloadBitmap pulls the URL out of a "prefix-URL" string and fetches it
 * with Apache HttpClient. It buffers the entity and hands its content stream to getBitmap, which
 * calls the strategies in a fixed order until one returns a non-null bitmap. Strategies 1, 2, 3
 * and 7 decode that downloaded stream, rewinding it between attempts, while 4, 5 and 6 request the
 * URL again through java.net. Each strategy uses subsampled options from getCompressOpt when the
 * first response's length exceeds IMAGE_SIZE_COMPRESS, and recycles any bitmap if an exception
 * occurred.
 */
package com.syvinia.util.loadImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syvinia.common.CommonConstant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络中获取图形的工具类
 */
public class ImageGetForHttp {
    /**
     * The configured value is scaled by 1024, so a setting of 8 gives an 8192-byte buffer for copy
     * and for the BufferedOutputStream in strategy 2.
     */
    private static final int IO_BUFFER_SIZE = CommonConstant.IO_BUFFER_SIZE
            * 1024;
    /**
     * Byte threshold compared against the response length: with a setting of 100, bodies longer
     * than 102400 bytes are decoded with getCompressOpt, and shorter ones at full size.
     */
    public static final int IMAGE_SIZE_COMPRESS = CommonConstant.IMAGE_SIZE_COMPRESS * 1024;

    /**
     * 下载图片，data 的格式为 "类名-URL"
     */
    public static Bitmap downloadBitmap(String data) {
        String url = data.split("-", 2)[1];
        Bitmap bitmap = null;
        HttpClient client = new DefaultHttpClient();
        // Both timeouts are in milliseconds: 10 s to establish the connection and 30 s of waiting
        // for data on the socket.
        client.getParams().setParameter("http.connection.timeout", 10000);
        client.getParams().setParameter("http.socket.timeout", 30000);
        HttpResponse response;
        try {
            HttpGet getRequest = new HttpGet();
            getRequest.setURI(new URI(url));
            response = client.execute(getRequest);

            final StatusLine statusLine = response.getStatusLine();
            // Any status other than 200 returns null without reading the entity.
            if ((null == statusLine)
                    || (200 != statusLine.getStatusCode())) {
                return null;
            }

            final HttpEntity entity = response.getEntity();
            // BufferedHttpEntity holds the body in memory so its content can be read more than
            // once; getBitmap relies on this when it rewinds the stream between strategies.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            if (null != bufHttpEntity) {
                long length = bufHttpEntity.getContentLength();
                // A zero or negative (unknown) content length skips decoding entirely, so such
                // responses return null.
                if (length > 0) {
                    try {
                        InputStream inStream = bufHttpEntity.getContent();
                        bitmap = getBitmap(url, inStream, length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 通过http得到bitmap，依次尝试各种解析方式
     * 
     * @param url
     * @param is
     * @param length
     * @return
     */
    private synchronized static Bitmap getBitmap(String url, InputStream is,
            long length) throws IOException {
        // The method is static synchronized, so decoding is serialized across all threads on the
        // class lock. Each later strategy runs only when every earlier one returned null.
        Bitmap bitmap = getBitmapByHttp1(is, length);
        if (bitmap == null) {
            // Strategy 1 may have consumed the stream, so it is rewound to the start before
            // strategy 2 reads it again.
            is.reset();// 上一种方式已读完流，回到开头重新读
            bitmap = getBitmapByHttp2(is, length);
        }
        if (bitmap == null) {
            // Strategy 2 copied the stream to its end, so it is rewound again before strategy 3
            // reads it.
            is.reset();
            bitmap = getBitmapByHttp3(is, length);
        }
        if (bitmap == null) {
            // Strategies 4 to 6 open a new request to the URL instead of reading the buffered
            // stream, so no reset precedes them.
            bitmap = getBitmapByHttp4(url, is, length);
        }
        if (bitmap == null) {
            bitmap = getBitmapByHttp5(url, is, length);
        }
        if (bitmap == null) {
            bitmap = getBitmapByHttp6(url, is, length);
        }
        if (bitmap == null) {
            // Rewound because readStream in strategy 3 read the stream to its end.
            is.reset();
            bitmap = getBitmapByHttp7(is, length);
        }
        return bitmap;
    }

    /**
     * Decodes straight from the stream, wrapped in FlushedInputStream so that skips made during
     * decoding are not cut short. A null stream, or a decode that throws, yields null.
     */
    private static Bitmap getBitmapByHttp1(InputStream is, long length) {
        Bitmap bitmap = null;
        FlushedInputStream inputStream = null;
        boolean outFlag = false;
        if (null != is) {
            try {
                inputStream = new FlushedInputStream(is);
                if (length > IMAGE_SIZE_COMPRESS) {
                    bitmap = BitmapFactory.decodeStream(inputStream, null,
                            getCompressOpt());
                } else {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                outFlag = true;
                Log.e("ImageGetForHttp", "GetBitmap type-1 error!");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A bitmap is recycled only after an exception. This way a failed attempt never
                // hands a bitmap back to getBitmap.
                if (outFlag) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies the whole stream into memory first and then decodes the complete byte array, rather
     * than decoding the live stream.
     */
    private static Bitmap getBitmapByHttp2(InputStream is, long length) {
        Bitmap bitmap = null;
        OutputStream out = null;
        boolean outFlag = false;
        if (null != is) {
            try {
                final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
                copy(is, out);
                // The flush is required before toByteArray; otherwise up to IO_BUFFER_SIZE bytes
                // could still be held in the BufferedOutputStream.
                out.flush();
                final byte[] data = dataStream.toByteArray();
                if (data != null) {
                    if (length > IMAGE_SIZE_COMPRESS) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length, getCompressOpt());
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                    }
                }
            } catch (Exception e) {
                outFlag = true;
                Log.e("ImageGetForHttp", "GetBitmap type-2 error!");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (outFlag) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Works like strategy 2 but collects the bytes with readStream, which also closes the stream
     * it is given.
     */
    private static Bitmap getBitmapByHttp3(InputStream is, long length) {
        Bitmap bitmap = null;
        boolean outFlag = false;
        if (null != is) {
            try {
                byte[] data = readStream(is);
                if (data != null) {
                    if (length > IMAGE_SIZE_COMPRESS) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length, getCompressOpt());
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                    }
                }
            } catch (Exception e) {
                outFlag = true;
                Log.e("ImageGetForHttp", "GetBitmap type-3 error!");
            } finally {
                if (outFlag) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Fetches the URL again through URL.getContent. If the content handler returns something other
     * than an InputStream, the cast throws and the catch below handles it. Compression is still
     * decided by the first response's length.
     */
    private static Bitmap getBitmapByHttp4(String url, InputStream is,
            long length) {
        Bitmap bitmap = null;
        boolean outFlag = false;
        InputStream inStream = null;
        try {
            URL tmpURL = new URL(url);
            inStream = (InputStream) tmpURL.getContent();
            if (null != inStream) {
                byte[] data = readStream(inStream);
                if (null != data) {
                    if (length > IMAGE_SIZE_COMPRESS) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length, getCompressOpt());
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                    }
                }
            }
        } catch (Exception e) {
            outFlag = true;
            Log.e("ImageGetForHttp", "GetBitmap type-4 error!");
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    inStream = null;
                }
            }
            if (outFlag) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Opens a new stream to the URL with a 1024-byte read buffer and copies it into memory with
     * copy, then decodes the array as strategy 2 does.
     */
    private static Bitmap getBitmapByHttp5(String url, InputStream is,
            long length) {
        Bitmap bitmap = null;
        InputStream in = null;
        ByteArrayOutputStream dataStream = null;
        BufferedOutputStream out = null;
        boolean outFlag = false;
        try {
            final URL realURL = new URL(url);
            in = new BufferedInputStream(realURL.openStream(), 1024);
            if (null != in) {
                dataStream = new ByteArrayOutputStream();
                out = new BufferedOutputStream(dataStream, 1024);
                copy(in, out);
                out.flush();
                final byte[] data = dataStream.toByteArray();
                if (data != null) {
                    if (length > IMAGE_SIZE_COMPRESS) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length, getCompressOpt());
                    } else {
                        bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                    }
                }
            }
        } catch (Exception e) {
            outFlag = true;
            Log.e("ImageGetForHttp", "GetBitmap type-5 error!");
        } finally {
            try {
                if (out != null)
                    out.close();
                if (dataStream != null)
                    dataStream.close();
                if (null != in) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                out = null;
                dataStream = null;
            }
            if (outFlag) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }

    /**
     * Reads through an HttpURLConnection and stops at the advertised Content-Length. A length of
     * zero, or -1 when the server sends none, skips decoding.
     */
    private static Bitmap getBitmapByHttp6(String url, InputStream is,
            long length) {
        Bitmap bitmap = null;
        boolean outFlag = false;
        InputStream conStream = null;
        try {
            URL tmpURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) tmpURL
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            conStream = conn.getInputStream();
            if (null != conStream) {
                int lengthL = conn.getContentLength();
                if (lengthL > 0) {
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    byte[] tmpData = new byte[512];
                    int len = 0;
                    int position = 0;
                    // Each read asks only for the bytes still owed. With lengthL 1300 the requests
                    // are 512, 512 and then 276, after which position equals lengthL. A read
                    // returning 0 or -1 ends the loop early and leaves a shorter array.
                    while (position < lengthL
                            && (len = conStream.read(tmpData, 0,
                                    Math.min(tmpData.length, lengthL - position))) > 0) {
                        received.write(tmpData, 0, len);
                        position += len;
                    }
                    byte[] data = received.toByteArray();
                    if (null != data) {
                        if (length > IMAGE_SIZE_COMPRESS) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0,
                                    data.length, getCompressOpt());
                        } else {
                            bitmap = BitmapFactory.decodeByteArray(data, 0,
                                    data.length);
                        }
                    }
                }
            }
        } catch (Exception e) {
            outFlag = true;
            Log.e("ImageGetForHttp", "GetBitmap type-6 error!");
        } finally {
            if (null != conStream) {
                try {
                    conStream.close();
                } catch (IOException e) {
                    conStream = null;
                }
            }
            if (outFlag) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Last attempt: decodes the rewound stream through PlurkInputStream, which rewrites certain
     * bytes as they are read.
     */
    private static Bitmap getBitmapByHttp7(InputStream is, long length) {
        Bitmap bitmap = null;
        PlurkInputStream inputStream = null;
        boolean outFlag = false;
        if (null != is) {
            try {
                inputStream = new PlurkInputStream(is);
                if (length > IMAGE_SIZE_COMPRESS) {
                    bitmap = BitmapFactory.decodeStream(inputStream, null,
                            getCompressOpt());
                } else {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                outFlag = true;
                Log.e("ImageGetForHttp", "GetBitmap type-7 error!");
            } finally {
                // A successful decode closes the wrapper and returns from inside finally. The
                // close and recycle steps below therefore run only when no bitmap was produced.
                if (null != bitmap) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            inputStream = null;
                        }
                    }
                    return bitmap;
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        inputStream = null;
                    }
                }
                if (outFlag) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies until the end of the stream in IO_BUFFER_SIZE chunks; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    static class FlushedInputStream extends FilterInputStream {
        protected FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            // When the wrapped skip makes no progress, one byte is read to test for end of stream.
            // For example, skip(10) where in.skip returns 4 and then 0 reads one byte, counts 5,
            // and retries for the remaining 5.
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    /**
     * 从流中解析出byte数组
     * 
     * @param inStream
     * @return
     * @throws Exception
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        // Reads to the end of the stream in 1024-byte chunks and closes the input stream before
        // returning the collected bytes.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer, 0, 1024)) != -1) {
            outStream.write(buffer, 0, len);
            outStream.flush();
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Passes reads through unchanged except that, within each chunk just read, bytes following a
     * 0x2C may be cleared. Only this array read is overridden; single-byte read() is not altered.
     */
    public static class PlurkInputStream extends FilterInputStream {
        protected PlurkInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            int ret = super.read(buffer, byteOffset, byteCount);
            // The bounds keep i+4 inside the bytes actually read: with offset 0 and ret 20, i runs
            // from 6 to 15, so i+4 is at most 19. When ret is -1 or below 11 the loop does not
            // run.
            for (int i = byteOffset + 6; i < byteOffset + ret - 4; i++) {
                if (buffer[i] == 0x2C) { // 0x2C = ','
                    // The byte right after the comma is zeroed when its value is 1 to 0x30 and the
                    // next byte is 0; for example, ',' 0x10 0x00 becomes ',' 0x00 0x00. The same
                    // test applies to the pair three and four bytes after the comma. Bytes are
                    // signed, so values above 0x7F never match.
                    if (buffer[i + 2] == 0x00 && buffer[i + 1] > 0x00
                            && buffer[i + 1] <= 0x30) {
                        buffer[i + 1] = 0x00;
                    }
                    if (buffer[i + 4] == 0x00 && buffer[i + 3] > 0x00
                            && buffer[i + 3] <= 0x30) {
                        buffer[i + 3] = 0x00;
                    }
                }
            }
            return ret;
        }
    }

    public static BitmapFactory.Options getCompressOpt() {
        // Each call returns a new Options object. RGB_565 uses 2 bytes per pixel and inSampleSize
        // 2 halves each dimension, so a 1000x800 image decodes to 500x400 in about 400 KB instead
        // of 3.2 MB at 4 bytes per pixel.
        BitmapFactory.Options compressOpt = new BitmapFactory.Options();
        compressOpt.inPreferredConfig = Bitmap.Config.RGB_565;
        compressOpt.inInputShareable = true;
        compressOpt.inPurgeable = true;
        compressOpt.inSampleSize = 2;
        return compressOpt;
    }
}
