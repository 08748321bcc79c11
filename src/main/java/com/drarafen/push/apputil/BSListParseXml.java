/*
 * Reads a local XML file with SAX and collects the text of every item element into a list of
 * strings. SaxParseFileXML runs the parse. The inner handler tracks the current element name and
 * buffers item text across character callbacks. When an item closes, the handler appends that text
 * to the outer bnameList. Any parse or I/O failure makes the method return null instead of a
 * partial list.
 */
package com.drarafen.push.apputil;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BSListParseXml
{
	Context context;
	/**
	 * Filled by the handler during a parse; because it is a field, a second call on the same
	 * instance appends to the names gathered by the first.
	 */
	ArrayList<String> bnameList = new ArrayList<String>();

	public BSListParseXml(Context context) 
	{
		this.context =  context;
	}
	
	public List<String> SaxParseFileXML(String path)
	{		
		SAXParserFactory mFactory = SAXParserFactory.newInstance();
		// The handler matches on localName, which SAX fills reliably only when the parser is
		// namespace aware.
		mFactory.setNamespaceAware(true);
		
		try
		{
			SAXParser mParser = mFactory.newSAXParser();
			File source = new File(path);
			mParser.parse(source, new MyDefaultHandler());
		}
		catch (Exception e)
		{
			bnameList = null;
		}
		return bnameList ;
	}
	
	private class MyDefaultHandler extends DefaultHandler
	{
		private String currentElementName = "";
		// An item's text may come in several characters() calls; it is added at the item's end.
		private StringBuilder itemText = new StringBuilder();

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			String value = new String(ch, start, length);
			if ( currentElementName.equals("item"))
			{
				itemText.append(value);
			}

		}

		@Override
		public void startDocument() throws SAXException
		{
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException
		{
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			currentElementName = localName;
			// The buffer is cleared at every start tag, so only text after the last opening tag
			// inside an item is kept.
			itemText.setLength(0);
			if ( localName.equals("push"))
			{

			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			String value = itemText.toString();
			// Blank items are skipped; otherwise every space character is removed, e.g. " com.a.b
			// " becomes "com.a.b" and "Foo Bar" becomes "FooBar", while tabs and newlines stay.
			if ( localName.equals("item") && !value.trim().equals(""))
			{
				value = value.replace(" ", "");
				bnameList.add(value);
			}
			if ( localName.equals("push"))
			{

			}
		}
	}
}
