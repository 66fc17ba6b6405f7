/*
 * Runs a script of host actions against MainActivity and prints each script line with its result.
 * run reads the file named by the script property, skips blank and # lines and passes each line's
 * words to act, which dispatches on the first word to one Host action and formats a one-line
 * answer. After the last line it closes the host.
 */
package com.dalravo.signage_app;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: MainActivity under Robolectric, driven by a script of host actions, one a line
 * (see README.md). Run with -Dtest=Start -Dscript=FILE; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("started " + host.activity.getClass().getName());
        // Without -Dscript the property is null and Paths.get throws before any action runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            // A blank line trims to "" and splits to the single word "", which the isEmpty test
            // skips, so words[0] always exists.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            System.out.println(act(host, words));
        }
        host.close();
    }

    private static String act(Host host, String[] words) throws Exception {
        switch (words[0]) {
            case "call": {
                List<Object> arguments = new ArrayList<Object>();
                // Words after the method name must be key=value pairs, split at the first '='
                // only: "call secondScreen on=true" gives the arguments "on", true, and url=a=b
                // keeps "a=b" as the value. A word without '=' leaves pair[1] missing and throws.
                for (int i = 2; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    arguments.add(pair[0]);
                    arguments.add(value(pair[1]));
                }
                Object answer = host.call(words[1], arguments.toArray());
                // Robolectric hands back and removes the next queued started intent, so each call
                // reports at most one, and any others stay queued for later lines.
                Intent started = Shadows.shadowOf(host.application).getNextStartedActivity();
                String text = answer == Host.NOT_IMPLEMENTED ? "not implemented" : "= " + answer;
                text = started == null ? text : text + "\nstarted " + started.getAction() + " " + started.getDataString();
                return words[1].equals("secondScreen") ? text + "\n" + secondDisplay(host) : text;
            }
            case "boot": {
                Intent opened = host.boot();
                return opened == null ? "nothing started" : "opened " + opened.getComponent().getShortClassName()
                        + " from_boot=" + opened.getBooleanExtra("from_boot", false);
            }
            case "display":
                host.display(words[1].equals("add"));
                return secondDisplay(host);
            case "camera":
                host.camera(words[1].equals("front") ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
                return "camera " + words[1] + " attached";
            case "permission":
                // Only the third word is read: grant answers yes, any other word no.
                return host.answerPermissions(words[2].equals("grant")) ? "answered " + words[2] : "no request pending";
            case "frame":
                return host.frame(new File(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 0)
                        ? "analysed, present " + host.activity.getAudienceTracker().faceCount : "no analysis bound";
            case "view":
                return "view " + host.activity.flutterEngine.platformViewsController
                        .create(host.activity, words[1], null).getView().getClass().getName();
            default:
                return "unknown action " + words[0];
        }
    }

    private static String secondDisplay(Host host) {
        String shows = host.secondDisplayShows();
        return "second display: " + (shows == null ? "nothing" : shows);
    }

    /**
     * Tried in order: boolean, int, double, then text. "7" gives Integer 7, "1e3" gives Double
     * 1000.0, and "True" stays a String because only lower-case true and false count.
     */
    private static Object value(String text) {
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException notInt) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException notNumber) {
                return text;
            }
        }
    }
}
