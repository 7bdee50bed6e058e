package melvadex.subwayrouteplanner_free;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The route-server stand-in (stubs/route-server) run as its own process on a free loopback port,
 * with the app pointed at it through the "server.url" system property.
 */
public final class RouteServerProcess implements AutoCloseable {
    public static final File DATA = new File("stubs/route-server");

    private final Process mProcess;
    public final int port;

    private RouteServerProcess(int port, String... options) throws IOException {
        this.port = port;
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                new File(DATA, "RouteServer.java").getPath(), "--port", Integer.toString(port)));
        command.addAll(Arrays.asList(options));
        mProcess = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
        String line = output.readLine();
        if (line == null || !line.contains("listening")) {
            mProcess.destroy();
            throw new IOException("route server did not start: " + line);
        }
        System.setProperty("server.url", "http://127.0.0.1:" + port);
    }

    /** Starts the stand-in with the given options of its command. */
    public static RouteServerProcess start(String... options) throws IOException {
        return new RouteServerProcess(freePort(), options);
    }

    /** Starts the stand-in on the given port, so the app keeps an address it already has. */
    public static RouteServerProcess startOn(int port, String... options) throws IOException {
        return new RouteServerProcess(port, options);
    }

    /** A free port that nothing listens on, for a server that is down. */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A copy of the stand-in's data files that a test may change. */
    public static Path copyData() throws IOException {
        Path copy = Files.createTempDirectory("route-server");
        for (File file : DATA.listFiles((dir, name) -> name.endsWith(".txt"))) {
            Files.copy(file.toPath(), copy.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    @Override
    public void close() {
        mProcess.destroy();
        try {
            mProcess.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
