/*
 * Parses an SVG input stream into an AndroidSVG document wrapped as a Glide resource, whose type
 * matches what SvgDrawableTranscoder takes as input.
 */
package ua.com.britetro.mariupol.utils.svg;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public Resource<SVG> decode(InputStream source, int width, int height) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // A malformed document gives null instead of an exception; the requested width and
            // height are not used, so the SVG keeps its own size.
            return null;
        }
    }

    @Override
    public String getId() {
        return "";
    }
}
