/*
 * Turns an SVG path-data string into an android Path by scanning it once with a cursor and mapping
 * each command letter to a PathBuilder call. parse reads a command character, pulls its arguments
 * through nextNumber and nextBoolean, and repeats the command while isNextNumber sees another
 * number starting. hasNext skips whitespace and, only when mNextCanBeComma says a value was just
 * read, at most one comma. hasNext, nextNumber and nextBoolean all advance the shared mPosition.
 * An unknown command or a missing or malformed argument throws SvgPathSyntaxException.
 */
package melvadex.subwayrouteplanner_free.common.util.svgpathparser;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.util.PathBuilder;

public class SvgPathParser {

    private final String mPath;
    private final int mLength;
    /**
     * Cursor into mPath; after hasNext returns true it rests on the next character that is neither
     * whitespace nor a skippable comma.
     */
    private int mPosition;
    /**
     * Set after each value so one comma may separate it from the next; cleared around commands, so
     * "M1,2" parses but "M,1 2" throws.
     */
    private boolean mNextCanBeComma;

    /**
     * A null path throws NullPointerException here, from the length call.
     */
    private SvgPathParser(String path) {
        mPath = path;
        mLength = path.length();
    }

    /**
     * Each call builds a fresh parser, so no cursor state carries over between strings.
     */
    public static Path parse(String path) throws SvgPathSyntaxException {
        return new SvgPathParser(path).parse();
    }

    /**
     * An empty or whitespace-only string never enters the loop and returns the builder's result
     * with no commands.
     */
    private Path parse() throws SvgPathSyntaxException {
        PathBuilder pathBuilder = new PathBuilder();
        mNextCanBeComma = false;

        while (hasNext()) {
            // Keeps a comma between a command letter and its first argument an error, because
            // nextNumber then finds no number characters.
            mNextCanBeComma = false;

            switch (mPath.charAt(mPosition++)) {
                // After moveTo, any further coordinate pairs become lineTo calls; a while loop is
                // used because the first pair is already consumed.
                case 'M':
                    pathBuilder.moveTo(nextNumber(),
                            nextNumber());
                    while (isNextNumber()) {
                        pathBuilder.lineTo(nextNumber(),
                                nextNumber());
                    }
                    break;

                // Relative form: extra pairs after the first become relative lines.
                case 'm':
                    pathBuilder.rMoveTo(nextNumber(),
                            nextNumber());
                    while (isNextNumber()) {
                        pathBuilder.rLineTo(nextNumber(),
                                nextNumber());
                    }
                    break;

                case 'L':
                    // do-while requires at least one argument set; a letter with no numbers fails
                    // in nextNumber.
                    do {
                        pathBuilder.lineTo(nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'l':
                    do {
                        pathBuilder.rLineTo(nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'H':
                    do {
                        pathBuilder.horizontalLineTo(nextNumber());
                    } while (isNextNumber());
                    break;

                case 'h':
                    do {
                        pathBuilder.rHorizontalLineTo(nextNumber());
                    } while (isNextNumber());
                    break;

                case 'V':
                    do {
                        pathBuilder.verticalLineTo(nextNumber());
                    } while (isNextNumber());
                    break;

                case 'v':
                    do {
                        pathBuilder.rVerticalLineTo(nextNumber());
                    } while (isNextNumber());
                    break;

                case 'Q':
                    do {
                        pathBuilder.quadTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'q':
                    do {
                        pathBuilder.rQuadTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'T':
                    do {
                        pathBuilder.smoothQuadTo(nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 't':
                    do {
                        pathBuilder.rSmoothQuadTo(nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'C':
                    do {
                        pathBuilder.curveTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'c':
                    do {
                        pathBuilder.rCurveTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'S':
                    do {
                        pathBuilder.smoothCurveTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 's':
                    do {
                        pathBuilder.rSmoothCurveTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                // Flags are single characters read by nextBoolean, so "a5,5,0,11,10,10" reads
                // radii 5 and 5, rotation 0, both flags true and end point 10,10.
                case 'A':
                    do {
                        pathBuilder.arcTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextBoolean(),
                                nextBoolean(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                case 'a':
                    do {
                        pathBuilder.rArcTo(nextNumber(),
                                nextNumber(),
                                nextNumber(),
                                nextBoolean(),
                                nextBoolean(),
                                nextNumber(),
                                nextNumber());
                    } while (isNextNumber());
                    break;

                // Takes no arguments; a number right after Z reaches the default case on the next
                // pass and throws.
                case 'Z':
                case 'z':
                    pathBuilder.close();
                    break;

                default:
                    // Reached by unknown letters and by stray numbers or commas where a command
                    // letter is expected.
                    throw new SvgPathSyntaxException();
            }

            // The trailing isNextNumber may already have skipped one comma while the field stayed
            // true; clearing it here stops a second comma, as in "L1 2,,M0 0", from also being
            // skipped.
            mNextCanBeComma = false;
        }

        return pathBuilder.build();
    }

    /**
     * Peeks at the next character without consuming the number, though its hasNext call does skip
     * whitespace and a permitted comma; an exponent letter cannot start a number here.
     */
    private boolean isNextNumber() {
        if (!hasNext()) {
            return false;
        }

        switch (mPath.charAt(mPosition)) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '+':
            case '-':
            case '.':
                return true;

            default:
                return false;
        }
    }

    /**
     * Scans the longest run that fits a float: an optional sign, digits, at most one dot, and one
     * exponent with its own optional sign. "1-2" yields 1 and then -2, and ".5.5" yields .5 and
     * then .5.
     */
    private float nextNumber() throws SvgPathSyntaxException {
        if (!hasNext()) {
            throw new SvgPathSyntaxException();
        }

        int start = mPosition;
        boolean canCharBeSignPrefix = true;
        boolean hasDecimalSeparator = false;
        boolean hasExponent = false;

        while (mPosition < mLength) {
            switch (mPath.charAt(mPosition)) {
                // A second exponent letter ends the token; a sign is allowed again straight after
                // the first one.
                case 'E':
                case 'e':
                    if (hasExponent) {
                        break;
                    } else {
                        hasExponent = true;
                        canCharBeSignPrefix = true;
                    }
                    mPosition++;
                    continue;

                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    mPosition++;
                    canCharBeSignPrefix = false;
                    continue;

                case '+':
                case '-':
                    if (canCharBeSignPrefix) {
                        mPosition++;
                        canCharBeSignPrefix = false;
                        continue;
                    } else {
                        break;
                    }

                case '.':
                    // A dot after the exponent ends the token, so "1e2.5" yields 1e2 and then .5.
                    if (hasDecimalSeparator || hasExponent) {
                        break;
                    } else {
                        hasDecimalSeparator = true;
                        canCharBeSignPrefix = false;
                    }
                    mPosition++;
                    continue;
            }

            // Reached by any character outside the cases and by every case that breaks rather than
            // continues; it ends the scan.
            break;
        }

        // Nothing matched, for example a letter or a second comma where a number is required.
        if (start == mPosition) {
            throw new SvgPathSyntaxException();
        }

        mNextCanBeComma = true;
        return Float.parseFloat(mPath.substring(start, mPosition));
    }

    /**
     * Consumes exactly one character, '0' or '1', so adjacent flags need no separator.
     */
    private boolean nextBoolean() throws SvgPathSyntaxException {
        if (!hasNext()) {
            throw new SvgPathSyntaxException();
        }

        mNextCanBeComma = true;

        switch (mPath.charAt(mPosition)) {
            case '0':
                mPosition++;
                return false;

            case '1':
                mPosition++;
                return true;

            default:
                throw new SvgPathSyntaxException();
        }
    }

    /**
     * The local copy lets each call skip only one comma. It returns true at a comma it may not
     * skip, so the caller meets the comma and fails.
     */
    private boolean hasNext() {
        boolean allowComma = mNextCanBeComma;

        while (mPosition < mLength) {
            switch (mPath.charAt(mPosition)) {
                case '\t':
                case '\r':
                case '\n':
                case ' ':
                    mPosition++;
                    continue;

                case ',':
                    if (allowComma) {
                        allowComma = false;
                        mPosition++;
                        continue;
                    } else {
                        return true;
                    }

                default:
                    return true;
            }
        }

        return false;
    }

}
