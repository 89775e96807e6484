/* Stand-in for small-video-record2 2.0.x (no registry serves it): one recording: its folder and output paths, and the
 * parts recorded so far, whose lengths add up to its duration. */
package com.mabeijianxi.smallvideorecord2.model;

import java.io.File;
import java.util.LinkedList;

public class MediaObject {
    private final String key;
    private final String outputDirectory;
    private final int videoBitrate;
    private final LinkedList<MediaPart> mediaParts = new LinkedList<>();

    public MediaObject(String key, String path, int videoBitrate) {
        this.key = key;
        this.outputDirectory = path;
        this.videoBitrate = videoBitrate;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public String getOutputTempTranscodingVideoPath() {
        return outputDirectory + File.separator + key + ".mp4";
    }

    public String getOutputVideoThumbPath() {
        return outputDirectory + File.separator + key + ".jpg";
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mediaParts;
    }

    public MediaPart getCurrentPart() {
        return mediaParts.isEmpty() ? null : mediaParts.getLast();
    }

    /** Starts a new part now. */
    public MediaPart buildMediaPart() {
        MediaPart part = new MediaPart();
        part.index = mediaParts.size();
        part.mediaPath = outputDirectory + File.separator + part.index + ".v";
        part.startTime = System.currentTimeMillis();
        part.recording = true;
        mediaParts.add(part);
        return part;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        if (part != null && mediaParts.remove(part) && deleteFile) {
            new File(part.mediaPath).delete();
        }
    }

    /** Milliseconds recorded over all parts. */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mediaParts) {
            duration += part.getDuration();
        }
        return duration;
    }

    /** Drops the effects chosen for the recording; none are kept here. */
    public void cleanTheme() {
    }

    /** Deletes the recording's parts and folder. */
    public void delete() {
        mediaParts.clear();
        File dir = new File(outputDirectory);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }

    public static class MediaPart {
        public int index;
        public String mediaPath;
        public long startTime;
        public long endTime;
        public boolean recording;

        public int getDuration() {
            return (int) ((recording ? System.currentTimeMillis() : endTime) - startTime);
        }

        public void stop() {
            endTime = System.currentTimeMillis();
            recording = false;
        }
    }
}
