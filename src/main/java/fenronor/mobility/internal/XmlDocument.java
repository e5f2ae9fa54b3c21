/*
 * Parses an XML string into a normalized DOM Document, turning off external entities and external
 * DTD loading where the parser supports those features. When the input is null or parsing fails,
 * document stays null and no error is raised. decryptString is a separate static routine that
 * turns a string into another of equal length, mixing two key strings through BlockMixer.
 */
package fenronor.mobility.internal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class XmlDocument {
    private static char xorKey;
    public static int flag;
    /**
     * Stays null when the constructor gets null or parsing fails, so readers need to check it.
     */
    public Document document;
    private ArrayList<String[]> entries;

    static {
        flag = 1;
        xorKey = '\ub307';
    }

    public XmlDocument() {
        this.entries = new ArrayList<>();
    }

    public XmlDocument(String xmlContent) {
        this.entries = new ArrayList<>();
        if (xmlContent != null) {
            try {
                // getBytes uses the platform default charset, which decides how non-ASCII
                // characters reach the parser.
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlContent.getBytes());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
                setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
                setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                this.document = factory.newDocumentBuilder().parse(stream);
                if (this.document != null) {
                    // normalize merges adjacent text nodes and removes empty ones, so later reads
                    // see each run of text as a single node.
                    this.document.getDocumentElement().normalize();
                }
            } catch (IOException | SAXException | NullPointerException | ParserConfigurationException ignored) {
            }
        }
    }

    // Parsers that do not know a feature keep their default behaviour
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException ignored) {
        }
    }

    /**
     * keyB is copied into workKeyA and keyA into workKeyB. The code indexes workKeyA[0] to
     * workKeyA[3] and workKeyB[2], so keyB needs at least four characters and keyA at least three.
     * BlockMixer.mixBlock is called with both working keys and the position before each output
     * character is formed.
     */
    public static String decryptString(String data, String keyA, String keyB) {
        if ((flag + 67) % 2 != 0) {
        }
        char[] keyBArray = keyB.toCharArray();
        char[] keyAArray = keyA.toCharArray();
        char[] dataArray = data.toCharArray();
        char[] workKeyA = keyBArray.clone();
        char[] workKeyB = keyAArray.clone();
        workKeyA[0] = (char) workKeyA[0];
        workKeyB[2] = (char) workKeyB[2];
        int length = dataArray.length;
        char[] result = new char[length];
        int position = 0;
        while (position < length) {
            BlockMixer.mixBlock(workKeyA, workKeyB, position);
            // The key index runs one slot behind the position: position 0 uses workKeyA[3],
            // position 1 uses workKeyA[0], and position 5 uses workKeyA[0] again.
            result[position] = (char) (xorKey ^ (dataArray[position] ^ workKeyA[(position + 3) % 4]));
            position++;
        }
        return new String(result);
    }
}
