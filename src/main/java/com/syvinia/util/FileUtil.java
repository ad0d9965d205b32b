/*
 * Helpers for files and account input: a device id, reading files from the app's private files
 * directory and assets, clearing caches, reading the bundled config, reading and writing record
 * lists as XML, checking account fields with regular expressions and making image thumbnails.
 * getConfigProperty keeps one static Properties object, loaded from the config asset when a key it
 * does not yet hold is requested, and ActivityUtil reads its URL prefixes through it. xmlParser
 * and xmlWriter share one layout: a root named after the record tag plus "s", holding one element
 * per record with one child element per field. A list written with a tag therefore reads back with
 * the same tag, less any skipped entries. Thumbnails go from createFileByBitmap, which picks a
 * unique name, to createFileByPath, which calls ImageTools.
 */
package com.syvinia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.syvinia.service.impl.SearchContentServiceImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * Asset name of the properties file that getConfigProperty loads.
	 */
	private final static String configPath = "config.properties";

	public static final String emojiPath = "emoji";

	public static final String sensitivePath = "sensitivewords";

	/**
	 * Shared cache for getConfigProperty; it is created on first use and filled as the asset is
	 * loaded.
	 */
	private static Properties props;

	/**
	 * 获取设备唯一标识
	 * 
	 * @param context
	 * @return
	 */
	public static String getUUID(Context context, String androidId) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial;

		// Prefixing "" turns a null id into the text "null", so the hashCode calls below never run
		// on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		// The most significant 64 bits are the hash of androidId; the least significant bits
		// combine, by bitwise OR, the device id hash shifted into the upper half with the SIM
		// serial hash. The same inputs always give the same UUID string.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	/**
	 * 加载应用files目录下的文件
	 * 
	 * @param name
	 *            文件名
	 * @return 文件不存在时返回null
	 */
	public static File loadFileContent(Context context, String name) {
		// Looks only in the app's private files directory; a missing file gives null rather than a
		// File for a path that does not exist.
		String fpath = context.getFilesDir().getAbsolutePath() + "/" + name;
		File f = new File(fpath);
		if (!f.exists()) {
			f = null;
		}
		return f;
	}

	/**
	 * 清空缓存
	 * 
	 * @return
	 */
	public static boolean deleteFile(Context context) {
		// 清空搜索历史记录
		new SearchContentServiceImpl().emptySearchContent(context, Context.MODE_PRIVATE, null);
		// Only the direct children of the files directory are deleted, since File.delete does not
		// remove a non-empty subdirectory.
		String folderPath = context.getFilesDir().getAbsolutePath();
		boolean flag = false;
		try {
			File file = new File(folderPath);
			if (file.exists()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			// false comes back only when listing or deleting throws, and the databases are then
			// left in place.
			return flag;
		}
		// The return values of deleteDatabase are ignored, so a database that does not exist still
		// leads to true.
		context.deleteDatabase("history");
		context.deleteDatabase("WebView.db");
		context.deleteDatabase("WebViewCache.db");
		flag = true;
		return flag;

	}

	/**
	 * 清除图片缓存
	 * 
	 * @param f
	 * 
	 */

	public static void deleteCacheImage(File f) {
		// Depth-first: a directory's children are removed before the directory itself, because
		// File.delete only removes empty directories.
		if (f.isFile()) {
			f.delete();
		}
		if (f.isDirectory()) {
			File f1[] = f.listFiles();
			if (f1 == null || f1.length == 0) {
				f.delete();
			}
			for (File f2 : f1) {
				deleteCacheImage(f2);
			}
			f.delete();
		}
	}

	/**
	 * 读取本地配置文件
	 * 
	 * @param key文件key
	 * @return
	 */
	public static String getConfigProperty(Context context, String key) {
		String value = null;
		if (props == null) {
			props = new Properties();
		}
		// A key already held is answered from memory without opening the asset.
		if (props.get(key) != null) {
			value = String.valueOf(props.get(key));
			return value;
		} else {
			try {
				// On a miss the whole asset is loaded again into the same Properties, so keys from
				// earlier loads stay. If the key is still absent, String.valueOf turns the null
				// into the text "null"; a real null comes back only when the asset cannot be
				// opened or read.
				InputStream in = context.getAssets().open(configPath);
				props.load(in);
			} catch (FileNotFoundException e) {
				return value;
			} catch (IOException e) {
				return value;
			}
			value = String.valueOf(props.get(key));
			return value;
		}
	}

	/**
	 * 读取本地表情的文件内容
	 * 
	 * @param filePath
	 * @return
	 */
	public static List<String> getEmojiFile(Context context, String filePath) {
		try {
			List<String> list = new ArrayList<String>();
			// Reads the asset as UTF-8 text, one list element per line, in file order.
			InputStream in = context.getResources().getAssets().open(filePath);
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String str = null;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				// The rethrow is caught at once, so any read failure ends in a null return.
				throw (e);
			} catch (IOException e1) {
				return null;
			}
		}
	}

	/**
	 * 获取xml文件的值
	 * 
	 * @param xmlName
	 * @param tagName
	 * @return
	 */
	public static List<Map<String, String>> xmlParser(Context context, String xmlName, String tagName) {
		String tag = tagName;
		List<Map<String, String>> resultMap = null;
		Map<String, String> sonMap = null;
		try {
			// Reads from the app's private files directory; a missing file, malformed XML or a
			// read error all yield null, while a file with no matching records yields an empty
			// list.
			FileInputStream fs = context.openFileInput(xmlName);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(fs, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at the start event, so it exists before any record is
					// added.
					resultMap = new ArrayList<Map<String, String>>();
					break;
				case XmlPullParser.START_TAG:
					// Example with tag "item":
					// <items><item><name>a</name><age>3</age></item></items> gives one map
					// {name=a, age=3}.
					if (tag.equals(parser.getName())) {
						sonMap = new HashMap<String, String>();
						break;
					} else if (sonMap != null) {
						String key = parser.getName();
						String value = parser.nextText();
						sonMap.put(key, value);
					}
					break;
				case XmlPullParser.END_TAG:
					if (tag.equals(parser.getName())) {
						// The record is added at its closing tag, and sonMap is cleared so that
						// fields after it are not attached to it.
						resultMap.add(sonMap);
						sonMap = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			fs.close();
		} catch (FileNotFoundException e) {
			resultMap = null;
		} catch (XmlPullParserException e) {
			resultMap = null;
		} catch (IOException e) {
			resultMap = null;
		}
		return resultMap;
	}

	public static boolean xmlWriter(Context context, String xmlName, String tabName, List<Map<String, String>> resultMap) {
		boolean result = false;
		FileOutputStream fos;
		try {
			// MODE_PRIVATE replaces any existing file of that name.
			fos = context.openFileOutput(xmlName, Context.MODE_PRIVATE);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fos, "UTF-8");
			serializer.startDocument("UTF-8", true);
			// The root element is tabName plus "s", e.g. "item" gives <items>, the layout
			// xmlParser reads with tag "item".
			serializer.startTag(null, tabName + "s");
			if (resultMap != null && resultMap.size() > 0) {
				for (int i = 0; i < resultMap.size(); i++) {
					serializer.startTag(null, tabName);
					Map<String, String> map = resultMap.get(i);
					Set<String> keyset = map.keySet();
					for (String key : keyset) {
						// Entries whose key or value StringUtil.isNull rejects are left out, so
						// xmlParser does not return them; fields are written in the map's key-set
						// order.
						if (!StringUtil.isNull(key) && !StringUtil.isNull(map.get(key))) {
							serializer.startTag(null, key);
							serializer.text(map.get(key));
							serializer.endTag(null, key);
						}
					}
					serializer.endTag(null, tabName);
				}
			}
			serializer.endTag(null, tabName + "s");
			serializer.endDocument();
			fos.flush();
			fos.close();
			// true only when every step has finished; an IOException leaves false.
			result = true;
		} catch (IOException e) {

		}
		return result;
	}

	/**
	 * 用户名验证(5-14位，以字母或数字开头，由字母、数字、下划线、@和点组成)
	 * 
	 * @param username
	 * @return
	 */
	public static boolean checkUserName(String username) {
		// The pattern allows 3 to 21 characters, and the length check then narrows this to 5–14.
		// Example: "a.b_c" passes, "_abcd" fails on its first character and "abc" fails on length.
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9])[a-zA-Z0-9_@\\.]{2,20}");
		Matcher matcher = pattern.matcher(username);
		return (matcher.matches() && 5 <= username.length() && username.length() < 15);
	}

	public static boolean checkRegistUserName(String username) {
		// The name must start with a letter, followed by letters, digits or underscores; the
		// length check narrows it to 5–19 characters.
		Pattern pattern = Pattern.compile("^([a-zA-Z])[a-zA-Z0-9_]{2,20}");
		Matcher matcher = pattern.matcher(username);
		return (matcher.matches() && 5 <= username.length() && username.length() < 20);
	}

	/**
	 * 邮箱验证
	 * 
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		// The local part allows letters, digits, underscore, hyphen and dot. After the @ comes
		// either domain labels ending in a dot or a bracketed run of three dotted numbers, then a
		// final part of 2–4 letters or 1–3 digits and an optional "]".
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * 密码(5到15位数字，字母，符号组成)
	 * 
	 * @param password
	 * @return
	 */
	public static int checkPassword(String password) {
		int result = 1;
		Pattern pattern1 = Pattern.compile("^[0-9]{5,15}$");
		Matcher matcher1 = pattern1.matcher(password);
		Pattern pattern2 = Pattern.compile("^[\\dA-Za-z!@#$%&*?]{5,15}$");
		Matcher matcher2 = pattern2.matcher(password);
		// Return codes: 1 for 5–15 digits only, 3 for 5–15 characters from digits, letters and
		// !@#$%&*? that are not all digits, and 2 for anything else. Example: "12345" gives 1,
		// "abc12" gives 3 and "abc" gives 2.
		if (matcher1.matches()) {
			result = 1;
		} else if (matcher2.matches() && 5 <= password.length() && password.length() <= 15) {
			result = 3;
		} else {
			result = 2;
		}
		return result;
	}

	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean checkPhoneNum(String str) {
		return StringUtil.isMobileNum(str);
	}

	/**
	 * 在保存目录中生成传入图片的压缩缩略图文件
	 * 
	 * @param context
	 * @param bmp
	 * @param fileNm
	 *            原图路径
	 * @param savePath
	 *            保存目录
	 * @return 生成失败时返回null
	 */
	public static File createFileByBitmap(Context context, Bitmap bmp, String fileNm, String savePath) {
		File filePic = new File(savePath);
		if (!filePic.exists()) {
			filePic.mkdirs();
		}
		String targetPath = fileNm;
		String fName = ImageTools.getFileName(targetPath);
		// 压缩后的文件
		String fileName2 = "thumb_" + System.currentTimeMillis() + fName;

		// savePath is joined directly to the name, so it must end with a separator. The name is
		// "thumb_" plus the current time in milliseconds plus the source file's name, e.g.
		// "thumb_1000a.jpg" for "a.jpg".
		String filePath = savePath + fileName2;
		return createFileByPath(context, targetPath, savePath, filePath);
	}

	private static File createFileByPath(Context context, String path, String savePath, String filePath) {
		File file = null;
		try {
			// ImageTools writes the thumbnail of the image at path to filePath using the fixed
			// arguments; an IOException is printed and null is returned.
			ImageTools.createImageThumbnail(context, path, filePath, 480, 800, 80);
			file = new File(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}
}
