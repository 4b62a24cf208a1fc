/*
 * Gathers CPU facts from Linux proc and sys files through a lazily created singleton. getCpu
 * parses /proc/cpuinfo line by line into a Cpu holding the hardware, the processor name and one
 * CpuCore per numbered "processor" entry. getMaxCpu scans each cpuN directory's cpuinfo_max_freq
 * and reports the largest value in GHz. Neither method caches anything, so each call reads the
 * files again. Read failures are logged or ignored, never thrown.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The CPU as /proc/cpuinfo and cpufreq describe it.
 */
public class CpuInfo {
    private static CpuInfo instance;

    public static synchronized CpuInfo getInstance() {
        if (instance == null) {
            instance = new CpuInfo();
        }
        return instance;
    }

    /** Reads /proc/cpuinfo; names stay "" and the core list empty when it cannot be read. */
    public Cpu getCpu() {
        Cpu cpu = new Cpu();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            CpuCore core = null;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as the blank separators between core blocks, are
                // skipped.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // The key test ignores case, so a "Processor" line with a non-numeric value (a
                // name) fails the digit check and falls to the name branch below.
                if ("processor".equalsIgnoreCase(key) && value.matches("\\d+")) {
                    core = new CpuCore(Integer.parseInt(value));
                    cpu.cpuCores.add(core);
                } else if ("Processor".equals(key) || "model name".equals(key)) {
                    // The first name seen becomes the processor name. Later names only go to their
                    // own CpuCore, and a name line before any core line sets only the processor.
                    if (cpu.processor.isEmpty()) {
                        cpu.processor = value;
                    }
                    if (core != null) {
                        core.modelName = value;
                    }
                } else if ("Hardware".equals(key)) {
                    // If several Hardware lines appear, the last one wins.
                    cpu.hardware = value;
                }
            }
        } catch (IOException e) {
            LOG.e("CpuInfo", "getCpu: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return cpu;
    }

    /** The highest core frequency in GHz, two decimals, e.g. "1.80"; "0" when unknown. */
    public String getMaxCpu() {
        long maxKHz = 0;
        File[] dirs = new File("/sys/devices/system/cpu").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                // Only cpu0, cpu1, … count; sibling entries such as cpufreq or cpuidle are
                // skipped.
                if (!dir.getName().matches("cpu\\d+")) {
                    continue;
                }
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(new File(dir, "cpufreq/cpuinfo_max_freq")));
                    String line = reader.readLine();
                    // A core whose file cannot be read or parsed simply does not count toward the
                    // maximum.
                    if (line != null) {
                        maxKHz = Math.max(maxKHz, Long.parseLong(line.trim()));
                    }
                } catch (IOException | NumberFormatException ignored) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        // Values are in kHz. Example: 1800000 / 1000000.0 = 1.8, formatted as "1.80". Locale.US
        // keeps the decimal separator a dot.
        return maxKHz == 0 ? "0" : String.format(Locale.US, "%.2f", maxKHz / 1000000.0);
    }

    public static class Cpu {
        private String hardware = "";
        private String processor = "";
        private final List<CpuCore> cpuCores = new ArrayList<>();

        public String getHardware() {
            return hardware;
        }

        public String getProcessor() {
            return processor;
        }

        public List<CpuCore> getCpuCores() {
            return cpuCores;
        }
    }

    public static class CpuCore {
        private final int index;
        /**
         * Stays "" when no name line follows the core's processor line.
         */
        private String modelName = "";

        CpuCore(int index) {
            this.index = index;
        }
    }
}
