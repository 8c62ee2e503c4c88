/*
 * Callbacks a dialog uses to pass back a file name, or to ask for closing or clearing.
 */
package com.lorreza.firecracker.redpack;

public interface DialogCallback {

    public void getFileName(String name);

    public void close();

    public void clear();
}
