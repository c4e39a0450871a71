package com.lanvonix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Colour schemes read from files by ClusterColors, OverlayColors and DensityColors.
 */
class ColorsFileTest
{
	@TempDir
	Path dir;

	@Test
	void readsClusterColorsFiles() throws IOException
	{
		ClusterColors clusterColors = new ClusterColors(new FileSettings(), 20);
		clusterColors.importColorsFile(write("c.txt", "Blue;cluster;RED;green\n0;2;255;128\n"));
		assertEquals(new Color(255, 128, 0), clusterColors.getColor(1));
		assertEquals(ClusterColors.DEFAULT_CLUSTER_COLORS[0], clusterColors.getColor(0));

		// A file written by the program starts with a byte order mark when the charset is UTF-8.
		File exported = dir.resolve("exported.txt").toFile();
		clusterColors.exportColorsFile(exported, new Vector<Integer>(java.util.List.of(1)), '\t');
		ClusterColors imported = new ClusterColors(new FileSettings(), 20);
		imported.importColorsFile(exported.toURI().toString());
		assertEquals(new Color(255, 128, 0), imported.getColor(1));

		assertEquals("Error while reading LanvoNix cluster colors file (line 2): Color components must be integers between 0 and 255.",
				assertThrows(IOException.class, () -> imported.importColorsFile(write("bad.txt", "cluster\tred\tgreen\tblue\n1\t256\t0\t0\n"))).getMessage());
	}

	@Test
	void readsOverlayAndDensityColorsFiles() throws IOException
	{
		String colors = write("o.txt", "color value,red,green,blue\n1,0,0,255\n0,255,0,0\n");
		OverlayColors overlayColors = new OverlayColors(new FileSettings());
		assertEquals(ColorScheme.VIRIDIS_COLOR_SCHEME.getColors()[0], overlayColors.getColorNormScore(0));
		overlayColors.importColorsFile(colors);
		assertEquals(Color.RED, overlayColors.getColorNormScore(-1));
		assertEquals(Color.BLUE, overlayColors.getColorNormScore(1));

		DensityColors densityColors = new DensityColors(new FileSettings());
		densityColors.importColorsFile(colors);
		assertEquals(Color.BLUE, densityColors.getColor(2));
		Color middle = densityColors.getColor(0.5);
		assertEquals(middle, overlayColors.getColorNormScore(0.5));

		assertEquals("Error while reading LanvoNix density colors file: There must be at least two different color values.",
				assertThrows(IOException.class, () -> densityColors.importColorsFile(write("one.txt", "color value\tred\tgreen\tblue\n0.5\t1\t2\t3\n"))).getMessage());
	}

	String write(String name, String text) throws IOException
	{
		return Files.writeString(dir.resolve(name), text).toUri().toString();
	}
}
