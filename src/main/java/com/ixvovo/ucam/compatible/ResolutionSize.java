/*
 * Parses and prints the "WIDTHxHEIGHT" form, so toString gives back a string this constructor
 * accepts.
 */
package com.ixvovo.ucam.compatible;

/** A picture, preview or video size, written "WIDTHxHEIGHT" as camera parameters write it. */
public class ResolutionSize {
    public int width;
    public int height;

    public ResolutionSize(String size) {
        // Splits at the first lowercase 'x'; trim allows "640 x 480". Without an 'x', substring
        // throws, and text that is not a number makes parseInt throw.
        int x = size.indexOf('x');
        width = Integer.parseInt(size.substring(0, x).trim());
        height = Integer.parseInt(size.substring(x + 1).trim());
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
