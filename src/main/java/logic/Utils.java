package logic;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Geometry, resource and drawing helpers shared by the states and the logic classes.
 */
public class Utils {

    /**
     * True if the segment (x1,y1)-(x2,y2) crosses the box or lies inside it.
     */
    public static boolean aabbContainsSegment(double x1, double y1, double x2, double y2, double minX, double minY, double maxX, double maxY) {
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY).intersectsLine(x1, y1, x2, y2);
    }

    /**
     * True if the segment 1-2 crosses the segment 3-4.
     */
    public static boolean lineIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        return Line2D.linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    /**
     * Reads a classpath resource, e.g. "/files/map_oval.json", as text.
     */
    public static String readFile(String path) throws IOException {
        InputStream stream = Utils.class.getResourceAsStream(path);
        if (stream == null) {
            throw new FileNotFoundException(path);
        }
        try (stream) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Names of the files in a classpath folder, in name order.
     */
    public static List<String> getFiles(String folder) {
        try {
            String[] names = new File(Utils.class.getResource("/" + folder).toURI()).list();
            Arrays.sort(names);
            return Arrays.asList(names);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(folder, e);
        }
    }

    /**
     * Draws the text centred on x, with its baseline at y.
     */
    public static void drawCenteredString(Graphics2D ctx, String text, int x, int y) {
        ctx.drawString(text, x - ctx.getFontMetrics().stringWidth(text) / 2, y);
    }

    /**
     * Opens a clip of the sound resource; the caller starts and stops it.
     */
    public static Clip playSound(String name) {
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(Utils.class.getResource("/" + name)));
            return clip;
        } catch (LineUnavailableException | UnsupportedAudioFileException | IOException e) {
            throw new IllegalStateException("Cannot play " + name, e);
        }
    }

}
