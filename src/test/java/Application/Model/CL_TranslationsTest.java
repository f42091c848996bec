/*
 * Collects every index passed as a literal number to translateByID in the sources under
 * src/main/java. It then parses each of the fifteen translation files and fails for any file that
 * has no non-blank text for one of those indexes. Missing indexes are reported per language code.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.junit.jupiter.api.Test;

/**
 * Every language of the menu has a translations file with every index that the code asks for.
 */
public class CL_TranslationsTest {

	@Test
	public void eachOfTheFifteenFilesHasEveryIndexTheCodeAsksFor() throws Exception {
		Set<Integer> asked = new TreeSet<>();
		// Only literal numbers are caught; a call with a computed index adds nothing to the set.
		Pattern p = Pattern.compile("translateByID\\s*\\(\\s*(\\d+)");
		try (Stream<Path> s = Files.walk(Paths.get("src", "main", "java"))) {
			for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
				Matcher m = p.matcher(Files.readString(f));
				while (m.find()) asked.add(Integer.parseInt(m.group(1)));
			}
		}
		// Guards the scan itself: 60 indexes or fewer means the pattern or the source path found
		// too little.
		assertTrue(asked.size() > 60, asked.toString());
		for (String sCode : "DEU GBR ESP FRA ITA NEE POL POR ARA CHI JAP GRE RUS SUE COR".split(" ")) {
			File f = new File("src/main/dist/XML/TRANSLATIONS_" + sCode + ".XML");
			NodeList records = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("RECORD");
			Set<Integer> found = new TreeSet<>();
			for (int i = 0; i < records.getLength(); i++) {
				Element r = (Element) records.item(i);
				// A record with blank text counts as missing even when its index is present.
				if (!r.getElementsByTagName("TRA_TEXTE").item(0).getTextContent().isBlank())
					found.add(Integer.parseInt(r.getElementsByTagName("TRA_INDEX").item(0).getTextContent()));
			}
			Set<Integer> missing = new TreeSet<>(asked);
			missing.removeAll(found);
			assertTrue(missing.isEmpty(), sCode + " lacks " + missing);
		}
	}

}
