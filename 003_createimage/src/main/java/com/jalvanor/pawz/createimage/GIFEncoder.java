package com.jalvanor.pawz.createimage;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as a GIF file. Java's ImageIO does the encoding (it builds the GIF's colour
 * table from the image's colours).
 */
public class GIFEncoder {
	private BufferedImage image;

	public GIFEncoder(Image img) {
		image = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
	}

	public void Write(OutputStream output) throws IOException {
		if (!ImageIO.write(image, "gif", output))
			throw new IOException("no GIF writer");
		output.flush();
	}
}
