/*
 * A unit of printable output. decode writes the unit through an OutputContext and returns a
 * Segment (TextSegment returns itself); length reports the printed width.
 */
package richtext;

import errors.OutputException;
import errors.SegmentException;

import output.OutputContext;

public interface Segment {
    public abstract Segment decode(OutputContext context) throws SegmentException, OutputException;

    public abstract int length() throws OutputException;
}
