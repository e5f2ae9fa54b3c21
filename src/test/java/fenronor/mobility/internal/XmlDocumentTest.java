/*
 * Tests XmlDocument, which parses a string into a DOM document. Malformed or null input leaves the
 * document field null instead of throwing. An external entity that points at a local file is not
 * expanded into the text.
 */
package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class XmlDocumentTest {

    @Test
    public void parsesWellFormedXmlAndLeavesNoDocumentOtherwise() {
        XmlDocument xml = new XmlDocument("<result><place id=\"7\">Main <b/>Street</place></result>");
        Element root = xml.document.getDocumentElement();
        assertEquals("result", root.getTagName());
        Element place = (Element) root.getElementsByTagName("place").item(0);
        assertEquals("7", place.getAttribute("id"));
        // The text content joins the text on both sides of the empty <b/> element.
        assertEquals("Main Street", place.getTextContent());

        // Both the unclosed element and null input leave document null.
        assertNull(new XmlDocument("<result><open></result>").document);
        assertNull(new XmlDocument(null).document);
    }

    @Test
    public void doesNotReadExternalEntities() throws Exception {
        // The temporary file holds a marker that would appear in the text if the SYSTEM entity
        // were resolved.
        File secret = File.createTempFile("entity", ".txt");
        FileWriter writer = new FileWriter(secret);
        writer.write("SECRET");
        writer.close();
        XmlDocument xml = new XmlDocument("<?xml version=\"1.0\"?><!DOCTYPE r [<!ENTITY x SYSTEM \""
                + secret.toURI() + "\">]><r>&x;</r>");
        secret.delete();
        // The document is still built with root r, but the entity's text does not contain the
        // file's marker.
        assertEquals("r", xml.document.getDocumentElement().getTagName());
        assertFalse(xml.document.getDocumentElement().getTextContent().contains("SECRET"));
    }
}
