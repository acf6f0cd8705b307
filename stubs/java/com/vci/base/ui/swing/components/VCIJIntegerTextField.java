// Stand-in for the framework's whole-number field (com.vci...VCIJIntegerTextField): a VCIJTextField that accepts only an integer.
package com.vci.base.ui.swing.components;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class VCIJIntegerTextField extends VCIJTextField
{
	private static final long serialVersionUID = 1L;

	public VCIJIntegerTextField(String text)
	{
		super(text);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
			{
				String old = fb.getDocument().getText(0, fb.getDocument().getLength());
				String next = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
				if (next.matches("-?\\d*"))
				{
					super.replace(fb, offset, length, text, attrs);
				}
			}

			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException
			{
				replace(fb, offset, 0, text, attrs);
			}
		});
	}
}
