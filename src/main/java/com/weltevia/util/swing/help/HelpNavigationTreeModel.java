package com.weltevia.util.swing.help;

import com.weltevia.util.DefaultIndexedTreeModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A specific model to represent navigation tree which is constructed by
 * inspecting HTML content of a navigation file of the help package.
 *
 */
public class HelpNavigationTreeModel extends DefaultIndexedTreeModel
{
	static final Logger logger = Logger.getLogger(HelpNavigationTreeModel.class);
	
	/**
	 * Create a navigation tree by scanning HTML in specified URL.
	 *
	 * <p>To define a tree you'll need to add the following markup to
	 * this specified file:<br/>
	 * <code>&lt;ol&gt;</code> — tree root<br/>
	 * <code>&lt;ol&gt;</code> — specifies that item listed in the <i>exterior</i>
	 * <code>&lt;li&gt;..&lt;/li&gt;</code> has nested items being enclosed in
	 * <code>&lt;li&gt;..&lt;/li&gt;</code><br/>
	 * <code>&lt;li&gt;&lt;a href="[URL]"&gt;[title]&lt;/a&gt;&lt;/li&gt;</code> — an item
	 * has been specified</p>
	 *
	 * <p>HTML may have a format like this:</p>
	 * <pre class="source">
	 * &lt;ol&gt;                              &lt;!-- Top <i>(root)</i> level specification --&gt;
	 *     &lt;li&gt;topic_1&lt;/li&gt;               &lt;!-- 'topic_1' goes to the root of the tree --&gt;
	 *     &lt;li&gt;topic_2:
	 *         &lt;ol&gt;                      &lt;!-- 'topic_2' has own nested items --&gt;
	 *             &lt;li&gt;topic_2.1&lt;/li&gt;&lt;!-- topic_2.1 is the child of topic_2 --&gt;
	 *             &lt;li&gt;topic_2.2&lt;/li&gt;&lt;!-- topic_2.2 is the child of topic_2 --&gt;
	 *         &lt;/ol&gt;
	 *     &lt;/li&gt;
	 *     &lt;li&gt;&lt;a href="topic_3.html"&gt;topic_3&lt;/a&gt;&lt;/li&gt;&lt;!-- 'topic_3' --&gt;
	 * &lt;/ol&gt;</pre>
	 *
	 * @param url an <code>URL</code> pointing to an HTML based specification of
	 * the navigation tree
	 */
	public HelpNavigationTreeModel(final URL url)
	{
		// Failures are logged, not thrown, so the model keeps whatever was built before the error.
		// That may be only the root, leaving callers with an empty tree.
		try
		{
			final InputSource src;
			
			final InputStream in = url.openStream();
			try
			{
				src = new InputSource(in);
				parseSource(src);
			}
			finally
			{
				in.close();
			}
		}
		catch (final IOException e)
		{
			logger.error("Help cannot be initialized", e);
		}
		catch (final SAXException e)
		{
			logger.error("Help cannot be initialized", e);
		}
		catch (final ParserConfigurationException e)
		{
			logger.error("Help cannot be initialized", e);
		}
	}
	
	private void parseSource(final InputSource src) throws IOException, ParserConfigurationException, SAXException
	{
		final HelpNavigationTreeModel model = this;
		/* Create parser */
		final SAXParserFactory factory;
		final SAXParser parser;
		
		factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		parser = factory.newSAXParser();
		// Any document with a DOCTYPE declaration fails to parse. The help file must be
		// well-formed XML with no DOCTYPE.
		parser.getXMLReader().setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		
		/* Start parsing */
		final Stack<Object> stack;
		
		stack = new Stack<Object>();
		// The stack top is always the node that receives new items, and the root stays at the
		// bottom.
		stack.push(model.getRoot());
		parser.parse(src, new DefaultHandler()
		{
			private StringBuilder text;
			private String href;
			
			@Override
			public void startElement(final String uri, final String localName, final String qName, final Attributes atts)
			{
				if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Start \"").append(qName).append('"').toString());
				if ("ol".equals(qName))
				{
					// An <ol> inside an <li> first turns that item's pending text into a node, so
					// the nested list becomes its children. For the outermost <ol> the text is
					// null, so the list is attached to the root.
					addItem();
					model.getChildrenMap().put(stack.peek(), new ArrayList<Object>());
				}
				else if ("li".equals(qName))
				{
					// Clears the link so a previous item's href does not carry over to an item
					// without <a>.
					href = null;
					text = new StringBuilder();
				}
				else if ("a".equals(qName))
				{
					href = atts.getValue("href");
				}
			}
			
			@Override
			public void characters(final char ch[], final int start, final int length)
			{
				// Collects all character data inside an <li>, including the text of a nested <a>,
				// until the item is added.
				if (text != null) text.append(ch, start, length);
			}
			
			@Override
			public void endElement(final String uri, final String localName, final String qName)
			{
				if (logger.isDebugEnabled()) logger.debug(new StringBuilder("End \"").append(qName).append('"').toString());
				// Every <li> pushes exactly one entry, either here or earlier at a nested <ol>,
				// and is popped here. A closing </ol> pops nothing.
				if ("li".equals(qName))
				{
					addItem();
					stack.pop();
				}
			}
			
			// Adds the entry (href, trimmed text) under the stack top and makes it the new top.
			// For example, <li><a href="topic_3.html">topic_3</a></li> gives ("topic_3.html",
			// "topic_3"). The key is null when the item has no <a>.
			private void addItem()
			{
				if (text != null)
				{
					final Map.Entry<String, String> entry;
					
					entry = new AbstractMap.SimpleImmutableEntry<String, String>(href, text.toString().trim());
					((List<Object>)model.getChildrenMap().get(stack.peek())).add(entry);
					logger.debug(entry);
					stack.push(entry);
					href = null;
					text = null;
				}
			}
		});
	}
}
