/*
 * Writes blank JPEGs of chosen sizes into files made by FileUtils.createFileByName. It then checks
 * when scaleFileFromBitmapisNeeded hands back the same file and when it returns a smaller copy.
 */
package com.WelreZo.Utils;

import static org.junit.Assert.*;

import android.content.Context;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File jpeg(String name, int width, int height) throws Exception {
        File file = FileUtils.createFileByName(context, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void scalesOnlyPicturesLargerThan1280() throws Exception {
        // A picture exactly 1280 wide, and a file that isn't an image at all, both come back as
        // the same file.
        File edge = jpeg("edge.jpg", 1280, 900);
        assertEquals(edge, FileUtils.scaleFileFromBitmapisNeeded(context, edge));
        File text = FileUtils.createFileByName(context, "nota.jpg");
        Files.write(text.toPath(), "no es una imagen".getBytes());
        assertEquals(text, FileUtils.scaleFileFromBitmapisNeeded(context, text));

        File tall = jpeg("tall.jpg", 1000, 2600);
        BufferedImage scaled = ImageIO.read(FileUtils.scaleFileFromBitmapisNeeded(context, tall));
        // The longer side is brought to 1280 and the other side keeps the ratio: 1000 × 1280 /
        // 2600 = 492.3, kept as 492. The source stays 1000 wide, so the scaled picture is a
        // separate file.
        assertEquals(1280, scaled.getHeight());
        assertEquals(492, scaled.getWidth());
        assertEquals(1000, ImageIO.read(tall).getWidth());
    }
}
