/*
 * Runs queued tasks strictly one after another, in the order they were added, on a one-thread
 * executor.
 */
package com.iab.omid.library.brightcove.walking.async;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class c implements b.a_2 {
    private final ArrayDeque<b> c = new ArrayDeque<>();
    private b d = null;
    private final BlockingQueue<Runnable> a = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor b = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, a);

    private void a() {
        d = c.poll();
        if (d != null) {
            d.a(b);
        }
    }

    @Override
    public void a(b task) {
        // Called when the running task finishes; clearing d first lets a() start the next queued
        // task, or leave the slot empty if none is waiting.
        d = null;
        a();
    }

    public void b(b task) {
        task.a(this);
        c.add(task);
        // If a task is running, its completion will start this one.
        if (d == null) {
            a();
        }
    }
}
