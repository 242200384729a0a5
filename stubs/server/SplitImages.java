// Part of the replacement of the app's server, written for this project: the frame geometry of a
// split (comptype) and the combined JPEG made from its slot images.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class SplitImages {

	/** The frames are laid out in a 308 x 308 space; the image is drawn at twice that. */
	private static final int FRAME_SPACE = 308;
	private static final int IMAGE_SIZE = 616;
	private static final int BORDER = 6;
	private static final Color EMPTY_SLOT = new Color(0xDD, 0xDD, 0xDD);

	/**
	 * Slot rects {left, top, right, bottom} of the frames the app offers (ChooseFrameDialog), slot
	 * index i + 1 at position i. Other frames fall back to equal vertical strips.
	 */
	private static final Map<Integer, int[][]> FRAMES = new HashMap<Integer, int[][]>();
	static {
		FRAMES.put(1, new int[][] { { 0, 0, 154, 308 }, { 154, 0, 308, 308 } });
		FRAMES.put(2, new int[][] { { 0, 0, 308, 154 }, { 0, 154, 308, 308 } });
		FRAMES.put(4, new int[][] { { 0, 0, 205, 308 }, { 205, 0, 308, 308 } });
		FRAMES.put(11, new int[][] { { 0, 0, 308, 103 }, { 0, 103, 308, 205 }, { 0, 205, 308, 308 } });
		FRAMES.put(12, new int[][] { { 0, 0, 103, 308 }, { 103, 0, 205, 308 }, { 205, 0, 308, 308 } });
		FRAMES.put(13, new int[][] { { 0, 0, 154, 308 }, { 154, 0, 308, 154 }, { 154, 154, 308, 308 } });
		FRAMES.put(23, new int[][] { { 0, 0, 154, 154 }, { 0, 154, 154, 308 }, { 154, 0, 308, 154 }, { 154, 154, 308, 308 } });
		FRAMES.put(24, new int[][] { { 0, 0, 77, 308 }, { 77, 0, 154, 308 }, { 154, 0, 231, 308 }, { 231, 0, 308, 308 } });
		FRAMES.put(37, new int[][] { { 0, 0, 103, 154 }, { 103, 0, 308, 154 }, { 0, 154, 205, 308 }, { 205, 154, 308, 308 } });
	}

	private SplitImages() {
	}

	/**
	 * Codes 1-10 have 2 slots, 11-22 have 3 and 23-41 have 4.
	 */
	static int slotCount(int compType) {
		if (compType <= 10)
			return 2;
		if (compType <= 22)
			return 3;
		return 4;
	}

	private static int[][] slots(int compType) {
		final int[][] known = FRAMES.get(compType);
		if (known != null)
			return known;
		final int count = slotCount(compType);
		final int[][] strips = new int[count][];
		for (int i = 0; i < count; i++)
			strips[i] = new int[] { FRAME_SPACE * i / count, 0, FRAME_SPACE * (i + 1) / count, FRAME_SPACE };
		return strips;
	}

	/**
	 * Draws each slot image (1-based index) over its rect, cropped to fill it; empty slots stay
	 * grey. With a border, white lines part the slots.
	 */
	static byte[] combine(int compType, Map<Integer, byte[]> slotImages, boolean border) throws IOException {
		final BufferedImage out = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
		final int[][] rects = slots(compType);
		final int scale = IMAGE_SIZE / FRAME_SPACE;
		final int inset = border ? BORDER / 2 : 0;
		for (int i = 0; i < rects.length; i++) {
			final int left = rects[i][0] * scale + inset;
			final int top = rects[i][1] * scale + inset;
			final int width = (rects[i][2] - rects[i][0]) * scale - 2 * inset;
			final int height = (rects[i][3] - rects[i][1]) * scale - 2 * inset;
			final byte[] jpeg = slotImages.get(i + 1);
			final BufferedImage photo = (jpeg != null) ? ImageIO.read(new ByteArrayInputStream(jpeg)) : null;
			if (photo == null) {
				g.setColor(EMPTY_SLOT);
				g.fillRect(left, top, width, height);
				continue;
			}
			// the largest centred part of the photo with the slot's proportions
			int srcWidth = photo.getWidth();
			int srcHeight = photo.getHeight();
			if ((long) srcWidth * height > (long) srcHeight * width)
				srcWidth = (int) ((long) srcHeight * width / height);
			else
				srcHeight = (int) ((long) srcWidth * height / width);
			final int srcLeft = (photo.getWidth() - srcWidth) / 2;
			final int srcTop = (photo.getHeight() - srcHeight) / 2;
			g.drawImage(photo, left, top, left + width, top + height, srcLeft, srcTop, srcLeft + srcWidth,
					srcTop + srcHeight, null);
		}
		g.dispose();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(out, "jpg", bytes);
		return bytes.toByteArray();
	}
}
