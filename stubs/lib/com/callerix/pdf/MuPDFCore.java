// Stand-in for the wrapper of the native MuPDF renderer, which can't be had here: it opens a PDF file,
// reads the page count and each page's MediaBox from the file itself, and draws each page as a plain
// white bitmap of the asked size.
package com.callerix.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
	private static final Pattern OBJECT = Pattern.compile("obj(.*?)endobj", Pattern.DOTALL);
	private static final Pattern BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
	private final List<PointF> pages = new ArrayList<PointF>();

	public MuPDFCore(String path) throws Exception {
		String pdf = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
		if (!pdf.startsWith("%PDF")) {
			throw new Exception("not a PDF file: " + path);
		}
		Matcher inherited = BOX.matcher(pdf);
		PointF fallback = inherited.find() ? size(inherited) : new PointF(612, 792);
		Matcher object = OBJECT.matcher(pdf);
		while (object.find()) {
			String body = object.group(1);
			if (body.matches("(?s).*/Type\\s*/Page\\b(?!s).*")) {
				Matcher box = BOX.matcher(body);
				pages.add(box.find() ? size(box) : fallback);
			}
		}
	}

	private static PointF size(Matcher box) {
		return new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
				Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
	}

	public int countPages() {
		return pages.size();
	}

	public PointF getPageSize(int page) {
		return pages.get(page);
	}

	public Bitmap drawPage1(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH, int flags) {
		Bitmap bitmap = Bitmap.createBitmap(patchW, patchH, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}
}
