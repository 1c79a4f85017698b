/*
 * Measures and trims audio and video files, choosing the method by file extension. MP3 files are
 * parsed into frames by mp3Frames and cut by copying the raw bytes of whole frames. The MP4 family
 * goes through mp4parser, which clips each track by sample index after the start has moved back to
 * a video sync sample. Both duration and cut close every track they open.
 */
package com.video.trimmercutter.util;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the length of, and cuts, MP3 files (by whole MPEG audio frames) and MP4-family files
 * (mp4, m4a, 3gp, with mp4parser). Any other file gives IllegalArgumentException.
 */
public class MediaCutter {

	private static final int[] MPEG1_KBPS = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	private static final int[] MPEG2_KBPS = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	private static final int[] RATES = { 44100, 48000, 32000 };

	/** Length in milliseconds, read from the file itself. */
	public static long duration(File f) throws IOException {
		if (isMp3(f)) {
			List<long[]> frames = mp3Frames(Files.readAllBytes(f.toPath()));
			// The result is the last frame's end time in microseconds divided by 1000. A file with
			// no frames measures 0.
			return frames.isEmpty() ? 0 : frames.get(frames.size() - 1)[2] / 1000;
		}
		Movie movie = MovieCreator.build(mp4(f).getPath());
		long ms = 0;
		for (Track t : movie.getTracks()) {
			// Each track's length in timescale ticks is turned into milliseconds, and the longest
			// track wins. For example, 90000 ticks at a timescale of 90000 give 1000.
			ms = Math.max(ms, t.getDuration() * 1000 / t.getTrackMetaData().getTimescale());
			t.close();
		}
		return ms;
	}

	/** Writes the part of in between startMs and endMs to out. */
	public static void cut(File in, File out, long startMs, long endMs) throws IOException {
		if (isMp3(in)) {
			byte[] b = Files.readAllBytes(in.toPath());
			try (FileOutputStream os = new FileOutputStream(out)) {
				// frame[2] - frame[3] is the frame's start time, and a frame is kept when it
				// starts within [startMs, endMs). With 26122 µs frames and startMs 1000, the first
				// frame kept is index 39, which starts at 1018758 µs.
				for (long[] frame : mp3Frames(b))
					if (frame[2] - frame[3] >= startMs * 1000 && frame[2] - frame[3] < endMs * 1000)
						os.write(b, (int) frame[0], (int) frame[1]);
			}
			return;
		}
		Movie movie = MovieCreator.build(mp4(in).getPath());
		long startUs = startMs * 1000, endUs = endMs * 1000;
		for (Track t : movie.getTracks()) {
			// A video track with sync samples moves startUs back to the start of the last sync
			// sample at or before it, so the clip begins on a frame that decodes alone. Sync
			// sample numbers are 1-based, hence i + 1, and binarySearch relies on them being
			// ascending. Example: timescale 30000, sample duration 1001, sync samples 1, 31 and
			// 61, start 2000 ms. The loop stops at index 60 (2002000 µs), and the start becomes
			// index 30's 1001000 µs. If no sync sample comes before, the start becomes 0.
			if ("vide".equals(t.getHandler()) && t.getSyncSamples() != null && t.getSyncSamples().length > 0) {
				long[] d = t.getSampleDurations();
				long ticks = 0, scale = t.getTrackMetaData().getTimescale(), syncUs = 0;
				for (int i = 0; i < d.length && ticks * 1000000 / scale <= startUs; ticks += d[i++])
					if (Arrays.binarySearch(t.getSyncSamples(), i + 1) >= 0)
						syncUs = ticks * 1000000 / scale;
				startUs = syncUs;
			}
		}
		Movie clipped = new Movie();
		for (Track t : movie.getTracks()) {
			long[] d = t.getSampleDurations();
			// from and to bound the samples whose start time falls within [startUs, endUs). When
			// none does, from stays at d.length, and Math.max then yields an empty clip instead of
			// an inverted range.
			long ticks = 0, scale = t.getTrackMetaData().getTimescale(), from = d.length, to = 0;
			for (int i = 0; i < d.length; ticks += d[i++]) {
				long us = ticks * 1000000 / scale;
				if (us >= startUs && us < endUs) {
					from = Math.min(from, i);
					to = i + 1;
				}
			}
			clipped.addTrack(new ClippedTrack(t, from, Math.max(from, to)));
		}
		// The tracks are closed only after the container is written, because the clipped tracks
		// read their samples from them.
		Container container = new DefaultMp4Builder().build(clipped);
		try (FileOutputStream os = new FileOutputStream(out)) {
			container.writeContainer(os.getChannel());
		} finally {
			for (Track t : movie.getTracks())
				t.close();
		}
	}

	private static boolean isMp3(File f) {
		return f.getName().toLowerCase().endsWith(".mp3");
	}

	/**
	 * Throws for any name that does not end in .mp4, .m4a or .3gp (case ignored), before mp4parser
	 * opens the file.
	 */
	private static File mp4(File f) {
		if (!f.getName().toLowerCase().matches(".*\\.(mp4|m4a|3gp)"))
			throw new IllegalArgumentException("Only MP3, MP4, M4A and 3GP files can be cut");
		return f;
	}

	/**
	 * The MPEG audio (layer III) frames after any ID3v2 tag: offset, length, end time and
	 * length in microseconds each. Bytes that start no frame are passed over.
	 */
	static List<long[]> mp3Frames(byte[] b) {
		List<long[]> frames = new ArrayList<long[]>();
		int i = 0;
		// An ID3v2 tag is skipped. Its length is the 10 header bytes, plus the size held in the
		// low 7 bits of each of bytes 6 to 9, plus 10 more when the footer flag is set. Size bytes
		// 0, 0, 2, 1 give 257, so parsing starts at 267.
		if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3')
			i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f))
					+ ((b[5] & 0x10) != 0 ? 10 : 0);
		long us = 0;
		while (i + 4 <= b.length) {
			int h1 = b[i + 1] & 0xff, h2 = b[i + 2] & 0xff;
			int version = (h1 >> 3) & 3, kbpsIndex = h2 >> 4, rateIndex = (h2 >> 2) & 3;
			// A frame header needs all 11 sync bits set, a version other than the reserved one,
			// layer III, a bitrate index that is neither free nor bad, and a known sample rate
			// index. Otherwise the search moves on by one byte.
			if ((b[i] & 0xff) != 0xff || (h1 & 0xe0) != 0xe0 || version == 1 || ((h1 >> 1) & 3) != 1
					|| kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) {
				i++;
				continue;
			}
			boolean mpeg1 = version == 3;
			// MPEG-2 halves the base rate and MPEG-2.5 quarters it, so 44100 becomes 22050 or
			// 11025. Those frames hold 576 samples, while MPEG-1 frames hold 1152.
			int rate = RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
			int samples = mpeg1 ? 1152 : 576;
			// Bytes per frame are samples / 8 times the bit rate over the sample rate, plus one
			// when the padding bit is set. For 128 kbit/s at 44100 this gives 18432000 / 44100 =
			// 417, or 418 when padded. A frame cut short by the end of the data ends the scan.
			int size = samples / 8 * (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[kbpsIndex] * 1000 / rate + ((h2 >> 1) & 1);
			if (i + size > b.length)
				break;
			// At 44100 an MPEG-1 frame lasts 1152000000 / 44100 = 26122 µs. us holds the running
			// end time.
			long length = samples * 1000000L / rate;
			us += length;
			frames.add(new long[] { i, size, us, length });
			i += size;
		}
		return frames;
	}
}
