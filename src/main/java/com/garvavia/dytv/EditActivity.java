/*
 * Composes a tip-off post: the user types a title and content and picks pictures, and each picture
 * is copied at once into a per-draft folder. On upload the draft is written as two XML files, one
 * with full paths and one with bare file names. A TaskInfo pointing at the full-path XML is then
 * queued with MainService and the upload list opens. The name and dir set in onCreate tie together
 * the folder, the picture names and both XML names, while files keeps the picture paths in the
 * order they were picked.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvavia.app.Configs;
import com.garvavia.bean.TaskInfo;
import com.garvavia.service.MainService;
import com.garvavia.utils.DensityUtil;
import com.garvavia.utils.ShowToast;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 爆料：写标题和内容，添加图片，上传。草稿是一个文件夹：选的图片（选时复制进来）、草稿 xml（附件为本地路径）和
 * -copy.xml（附件只有文件名，与包里的文件对应）；上传时交给上传服务 MainService，再打开“我的上传”看进度
 */
public class EditActivity extends Activity {
	/**
	 * This request code lets onActivityResult tell a picture pick apart from other results.
	 */
	private static final int PICK_PICTURE = 1;
	private EditText title;
	private EditText content;
	private LinearLayout pics;
	/** 草稿的名字和文件夹，选的图片先复制进来 */
	private String name;
	/**
	 * The folder is not created here; each write calls mkdirs first. A draft without pictures
	 * therefore gets its folder only at upload.
	 */
	private File dir;
	/**
	 * Holds the absolute paths of the copied pictures in picking order. Its size also numbers the
	 * next picture.
	 */
	private List<String> files = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		title = (EditText) findViewById(R.id.et_title);
		content = (EditText) findViewById(R.id.et_content);
		pics = (LinearLayout) findViewById(R.id.ll_pics);
		// The name is baoliao followed by fourteen digits of local time down to the second. It
		// names the folder, both XML files and every picture.
		name = "baoliao" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		dir = new File(Configs.getStorage + "/jwzt_dy/upload/" + name);
		findViewById(R.id.btn_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
			}
		});
		findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a URI, is ignored.
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Pictures are numbered by the current list size, so the first is name_0.jpg and the
			// second name_1.jpg. The .jpg suffix is used whatever format the source image has.
			File picture = new File(dir, name + "_" + files.size() + ".jpg");
			try {
				// mkdirs runs before every copy because the folder may not exist yet; it does
				// nothing when the folder is already there.
				dir.mkdirs();
				copy(getContentResolver().openInputStream(data.getData()), picture);
			} catch (IOException e) {
				e.printStackTrace();
				ShowToast.Showtoasts(this, "图片读取失败");
				// On failure the path is not added, so the next pick reuses the same index.
				return;
			}
			// The path is added only after the copy succeeds, so the XML lists only pictures that
			// were copied into the folder.
			files.add(picture.getPath());
			ImageView pic = new ImageView(this);
			pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 缩略图，按 1/8 读，大照片也不占多少内存
			BitmapFactory.Options options = new BitmapFactory.Options();
			// An inSampleSize of 8 keeps one pixel in eight along each side. For example, a
			// 4000x3000 photo decodes as 500x375, about one sixty-fourth of the memory.
			options.inSampleSize = 8;
			pic.setImageBitmap(BitmapFactory.decodeFile(picture.getPath(), options));
			// 72 dp is converted to pixels for this screen's density, which gives a square
			// thumbnail.
			int size = DensityUtil.dip2px(this, 72);
			pics.addView(pic, new LinearLayout.LayoutParams(size, size));
		}
	}

	private void upload() {
		// Only the content is checked; the title may be empty and pictures are optional.
		if (content.getText().toString().trim().length() == 0) {
			ShowToast.Showtoasts(this, "请填写爆料内容");
			return;
		}
		File xml = new File(dir, name + ".xml");
		try {
			dir.mkdirs();
			// Both files must be written before the task is queued. An IOException from either one
			// stops the upload and keeps the editor open.
			writeCaoGao(xml, false);
			writeCaoGao(new File(dir, name + "-copy.xml"), true);
		} catch (IOException e) {
			e.printStackTrace();
			ShowToast.Showtoasts(this, "保存失败，请稍后再试");
			return;
		}
		TaskInfo task = new TaskInfo();
		task.setTask_name(name);
		// The service gets the full-path XML; the -copy file stays beside it in the folder.
		task.setDataXmlPath(xml.getPath());
		MainService.newTask(task);
		startActivity(new Intent(this, MyFileUpManageActivity.class));
		// Finishing removes the editor, so Back from the upload list does not return to a draft
		// that was already sent.
		finish();
	}

	/** 草稿 xml，CommonActivity.getCaoGaoMsg 读它；onlyName 时附件只写文件名 */
	private void writeCaoGao(File xml, boolean onlyName) throws IOException {
		OutputStream out = new FileOutputStream(xml);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "caogao");
			tag(serializer, "title", title.getText().toString());
			// The author is the saved username, or an empty string when none has been stored.
			tag(serializer, "author", getSharedPreferences(Configs.PREFERENCES_NAME, MODE_PRIVATE).getString("username", ""));
			tag(serializer, "content", content.getText().toString());
			// This records the time of writing, not of opening the editor, so the two files can
			// differ by a second.
			tag(serializer, "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			for (String file : files) {
				// In the copy only the last path segment is kept; for example, a path ending in
				// /name_0.jpg becomes name_0.jpg.
				tag(serializer, "file", onlyName ? new File(file).getName() : file);
			}
			serializer.endTag(null, "caogao");
			serializer.endDocument();
		} finally {
			// Closing in finally releases the file even when serialization throws.
			out.close();
		}
	}

	private static void tag(XmlSerializer serializer, String name, String text) throws IOException {
		// Writes one element with escaped text; the null namespace gives plain tag names.
		serializer.startTag(null, name).text(text).endTag(null, name);
	}

	private static void copy(InputStream in, File to) throws IOException {
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop. Each chunk of up to
			// 8192 bytes is written as it was read.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed, including the input stream passed in, so the caller must
			// not use it again.
			in.close();
			out.close();
		}
	}
}
