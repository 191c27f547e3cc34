/* Stand-in for Firebase Storage's progress listener (Firebase cannot run here). */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
