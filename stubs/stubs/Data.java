// Part of the stand-ins for outside parts: reads their small data files in stubs/, a record a line,
// fields split by commas; blank lines and lines starting with # are left out.
package stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Data {
    public static List<String[]> read(String name) {
        try {
            List<String[]> records = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get("stubs", name + ".txt"), StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    records.add(line.split(",", -1));
                }
            }
            return records;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
