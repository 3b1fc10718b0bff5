/*
 * Stand-in for a sound device: a mixer that hands out silent clips (see SilentMixerProvider).
 */
package stubs;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

/**
 * Imitates a Mixer offering only Clip source lines. Unlike a real mixer, isOpen is always true,
 * open and close do nothing, and getSourceLines stays empty even after getLine hands out a new
 * SilentClip.
 */
public class SilentMixer extends SilentLine implements Mixer {

    private static final Line.Info CLIP_INFO = new Line.Info(Clip.class);
    private final Mixer.Info info = new Mixer.Info("Silent mixer", "stand-in", "plays nothing", "1.0") {
    };

    @Override
    public Mixer.Info getMixerInfo() {
        return info;
    }

    @Override
    public Line.Info[] getSourceLineInfo() {
        return new Line.Info[] {CLIP_INFO};
    }

    @Override
    public Line.Info[] getTargetLineInfo() {
        return new Line.Info[0];
    }

    @Override
    public Line.Info[] getSourceLineInfo(Line.Info lineInfo) {
        return isLineSupported(lineInfo) ? getSourceLineInfo() : new Line.Info[0];
    }

    @Override
    public Line.Info[] getTargetLineInfo(Line.Info lineInfo) {
        return new Line.Info[0];
    }

    @Override
    public boolean isLineSupported(Line.Info lineInfo) {
        return lineInfo.getLineClass() == Clip.class;
    }

    @Override
    public Line getLine(Line.Info lineInfo) {
        if (!isLineSupported(lineInfo)) {
            throw new IllegalArgumentException("Only clips are supported: " + lineInfo);
        }
        return new SilentClip(new DataLine.Info(Clip.class, null));
    }

    @Override
    public int getMaxLines(Line.Info lineInfo) {
        return isLineSupported(lineInfo) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    @Override
    public Line[] getSourceLines() {
        return new Line[0];
    }

    @Override
    public Line[] getTargetLines() {
        return new Line[0];
    }

    @Override
    public void synchronize(Line[] lines, boolean maintainSync) {
        throw new IllegalArgumentException("Synchronization is not supported");
    }

    @Override
    public void unsynchronize(Line[] lines) {
    }

    @Override
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
        return false;
    }

    @Override
    public Line.Info getLineInfo() {
        return new Line.Info(Mixer.class);
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isOpen() {
        return true;
    }
}
