/*
 * Accepts only file names made up entirely of digits, through one shared filter instance.
 */
package app.vpn.service;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class DigitsFileFilter implements FilenameFilter {
    public static final DigitsFileFilter instance = new DigitsFileFilter();

    @Override
    public final boolean accept(File file, String name) {
        return TextUtils.isDigitsOnly(name);
    }
}
