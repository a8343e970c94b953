package com.zenralia.ambient.internal;

import android.os.Parcel;

import com.zenralia.ambient.ridesharing.core.ParcelableUtil;

/**
 * Version headers for parcelled results, in ParcelableUtil's format: the version, then, when the
 * header is sized, the size of what follows up to finish().
 */
public final class ParcelableHelpers {

    private ParcelableHelpers() { }

    public static class HeaderWriter {

        private final ParcelableUtil.Writer mWriter;

        HeaderWriter(ParcelableUtil.Writer writer) {
            mWriter = writer;
        }

        /** Fills in the size of what was written since the header, if the header is sized. */
        public void finish() {
            if (mWriter != null) {
                mWriter.finish();
            }
        }
    }

    public static class HeaderReader {

        private final ParcelableUtil.Reader mReader;

        HeaderReader(ParcelableUtil.Reader reader) {
            mReader = reader;
        }

        /** Skips to the end of what the header sized, so fields a newer version adds are passed. */
        public void finish() {
            if (mReader != null) {
                mReader.finish();
            }
        }
    }

    public static HeaderWriter writeVersionHeader(int version, Parcel dest, boolean withSize) {
        if (!withSize) {
            dest.writeInt(version);
            return new HeaderWriter(null);
        }
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(version);
        return new HeaderWriter(writer);
    }

    public static HeaderReader readVersionHeader(Parcel in, boolean withSize) {
        if (!withSize) {
            in.readInt();
            return new HeaderReader(null);
        }
        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        reader.start();
        return new HeaderReader(reader);
    }
}
