/*
 * Stand-in for a sound device: a clip that plays nothing but keeps its state (see
 * SilentMixerProvider).
 */
package stubs;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;

/**
 * Imitates a javax.sound.sampled Clip that sounds nothing and only keeps state: start and loop set
 * running until stop or close, but unlike a real clip the frame position never advances, playback
 * never ends by itself, and microsecond length and position stay 0.
 */
public class SilentClip extends SilentLine implements Clip {

    private final DataLine.Info info;
    private AudioFormat format;
    private int frameLength;
    private int framePosition;
    private boolean open, running;

    public SilentClip(DataLine.Info info) {
        this.info = info;
    }

    @Override
    public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
        this.format = format;
        this.frameLength = bufferSize / format.getFrameSize();
        this.open = true;
    }

    @Override
    public void open(AudioInputStream stream) throws IOException {
        byte[] data = stream.readAllBytes();
        open(stream.getFormat(), data, 0, data.length);
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        running = false;
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void loop(int count) {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isActive() {
        return running;
    }

    @Override
    public void setFramePosition(int frames) {
        framePosition = frames;
    }

    @Override
    public int getFramePosition() {
        return framePosition;
    }

    @Override
    public long getLongFramePosition() {
        return framePosition;
    }

    @Override
    public int getFrameLength() {
        return frameLength;
    }

    @Override
    public AudioFormat getFormat() {
        return format;
    }

    @Override
    public long getMicrosecondLength() {
        return 0;
    }

    @Override
    public long getMicrosecondPosition() {
        return 0;
    }

    @Override
    public void setMicrosecondPosition(long microseconds) {
    }

    @Override
    public void setLoopPoints(int start, int end) {
    }

    @Override
    public void drain() {
    }

    @Override
    public void flush() {
    }

    @Override
    public int getBufferSize() {
        return 0;
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public float getLevel() {
        return AudioSystem.NOT_SPECIFIED;
    }

    @Override
    public Line.Info getLineInfo() {
        return info;
    }
}
