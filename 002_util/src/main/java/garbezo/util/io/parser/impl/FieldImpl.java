package garbezo.util.io.parser.impl;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.validator.SchemaDeserializer;

import javax.xml.bind.DatatypeConverter;

import garbezo.util.io.parser.Field;
import garbezo.util.io.parser.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import garbezo.util.io.parser.impl.runtime.UnmarshallableObject;
import garbezo.util.io.parser.impl.runtime.UnmarshallingContext;
import garbezo.util.io.parser.impl.runtime.UnmarshallingEventHandler;
import garbezo.util.io.parser.impl.runtime.Util;
import garbezo.util.io.parser.impl.runtime.ValidatableObject;
import garbezo.util.io.parser.impl.runtime.XMLSerializable;
import garbezo.util.io.parser.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldImpl implements Field, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{
  protected String _EndsWithInclusive;
  protected boolean has_ToEndOfLine;
  protected boolean _ToEndOfLine;
  protected String _Size;
  protected String _EndsWithExclusive;
  protected String _Name;
  private static Grammar schemaFragment;
  static Class jaxbVersionClass;
  public static final Class version;
  static Class fieldInterfaceClass;

  private static final Class PRIMARY_INTERFACE_CLASS()
  {
    if (FieldImpl.fieldInterfaceClass == null) {
      FieldImpl.fieldInterfaceClass = classForName("garbezo.util.io.parser.Field");
    }
    return FieldImpl.fieldInterfaceClass;
  }

  public String getEndsWithInclusive()
  {
    return _EndsWithInclusive;
  }

  public void setEndsWithInclusive(String value)
  {
    this._EndsWithInclusive = value;
  }

  public boolean isToEndOfLine()
  {
    return _ToEndOfLine;
  }

  public void setToEndOfLine(boolean value)
  {
    this._ToEndOfLine = value;
    this.has_ToEndOfLine = true;
  }

  public String getSize()
  {
    return _Size;
  }

  public void setSize(String value)
  {
    this._Size = value;
  }

  public String getEndsWithExclusive()
  {
    return _EndsWithExclusive;
  }

  public void setEndsWithExclusive(String value)
  {
    this._EndsWithExclusive = value;
  }

  public String getName()
  {
    return _Name;
  }

  public void setName(String value)
  {
    this._Name = value;
  }

  public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
  {
    return new FieldImpl.Unmarshaller(context);
  }

  public void serializeBody(XMLSerializer context)
    throws SAXException
  {
  }

  public void serializeAttributes(XMLSerializer context)
    throws SAXException
  {
    if (this._EndsWithExclusive != null) {
      context.startAttribute("", "endsWithExclusive");
      try {
        context.text(this._EndsWithExclusive, "EndsWithExclusive");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this._EndsWithInclusive != null) {
      context.startAttribute("", "endsWithInclusive");
      try {
        context.text(this._EndsWithInclusive, "EndsWithInclusive");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    context.startAttribute("", "name");
    try {
      context.text(this._Name, "Name");
    }
    catch (Exception e) {
      Util.handlePrintConversionException(this, e, context);
    }
    context.endAttribute();
    if (this._Size != null) {
      context.startAttribute("", "size");
      try {
        context.text(this._Size, "Size");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
    if (this.has_ToEndOfLine) {
      context.startAttribute("", "toEndOfLine");
      try {
        context.text(DatatypeConverter.printBoolean(this._ToEndOfLine), "ToEndOfLine");
      }
      catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
  }

  public void serializeURIs(XMLSerializer context)
    throws SAXException
  {
  }

  public Class getPrimaryInterface()
  {
    if (FieldImpl.fieldInterfaceClass == null) {
      FieldImpl.fieldInterfaceClass = classForName("garbezo.util.io.parser.Field");
    }
    return FieldImpl.fieldInterfaceClass;
  }

  public DocumentDeclaration createRawValidator()
  {
    if (schemaFragment == null) {
      schemaFragment = SchemaDeserializer.deserialize("");
    }
    return new REDocumentDeclaration(schemaFragment);
  }

  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static
  {
    if (jaxbVersionClass == null) {
      jaxbVersionClass = classForName("garbezo.util.io.parser.impl.JAXBVersion");
    }
    version = jaxbVersionClass;
  }

  public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
  {
    public Object owner()
    {
      return FieldImpl.this;
    }

    public Unmarshaller(UnmarshallingContext context)
    {
      super(context, "----------------");
    }

    protected Unmarshaller(UnmarshallingContext context, int startState)
    {
      this(context);
      this.state = startState;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
      throws SAXException
    {
      int attIdx;
      String s;
      while (true) {
        switch (this.state) {
        case 0:
          attIdx = this.context.getAttribute("", "endsWithExclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText4(s); this.state = 3;
          } else {
            this.state = 3;
          }
          continue;
        case 3:
          attIdx = this.context.getAttribute("", "endsWithInclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText3(s); this.state = 6;
          } else {
            this.state = 6;
          }
          continue;
        case 6:
          attIdx = this.context.getAttribute("", "name");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText5(s); this.state = 9;
            continue;
          }
          break;
        case 9:
          attIdx = this.context.getAttribute("", "size");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText2(s); this.state = 12;
          } else {
            this.state = 12;
          }
          continue;
        case 12:
          attIdx = this.context.getAttribute("", "toEndOfLine");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText1(s); this.state = 15;
          } else {
            this.state = 15;
          }
          continue;
        case 15:
          revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
          return;
        default:
          break;
        }

        super.enterElement(___uri, ___local, ___qname, __atts);
        return;
      }
    }

    private void eatText1(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._ToEndOfLine = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
        FieldImpl.this.has_ToEndOfLine = true;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText2(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._Size = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText3(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._EndsWithInclusive = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText4(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._EndsWithExclusive = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    private void eatText5(String value)
      throws SAXException
    {
      try
      {
        FieldImpl.this._Name = value;
      }
      catch (Exception e)
      {
        handleParseConversionException(e);
      }
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      int attIdx;
      String s;
      while (true) {
        switch (this.state) {
        case 0:
          attIdx = this.context.getAttribute("", "endsWithExclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText4(s); this.state = 3;
          } else {
            this.state = 3;
          }
          continue;
        case 3:
          attIdx = this.context.getAttribute("", "endsWithInclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText3(s); this.state = 6;
          } else {
            this.state = 6;
          }
          continue;
        case 6:
          attIdx = this.context.getAttribute("", "name");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText5(s); this.state = 9;
            continue;
          }
          break;
        case 9:
          attIdx = this.context.getAttribute("", "size");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText2(s); this.state = 12;
          } else {
            this.state = 12;
          }
          continue;
        case 12:
          attIdx = this.context.getAttribute("", "toEndOfLine");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText1(s); this.state = 15;
          } else {
            this.state = 15;
          }
          continue;
        case 15:
          revertToParentFromLeaveElement(___uri, ___local, ___qname);
          return;
        default:
          break;
        }

        super.leaveElement(___uri, ___local, ___qname);
        return;
      }
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      while (true) {
        switch (this.state) {
        case 0:
          if (("endsWithExclusive" == ___local) && ("" == ___uri)) {
            this.state = 1; return;
          }
          this.state = 3;
          continue;
        case 3:
          if (("endsWithInclusive" == ___local) && ("" == ___uri)) {
            this.state = 4; return;
          }
          this.state = 6;
          continue;
        case 6:
          if (("name" == ___local) && ("" == ___uri)) {
            this.state = 7; return;
          }
          break;
        case 9:
          if (("size" == ___local) && ("" == ___uri)) {
            this.state = 10; return;
          }
          this.state = 12;
          continue;
        case 12:
          if (("toEndOfLine" == ___local) && ("" == ___uri)) {
            this.state = 13; return;
          }
          this.state = 15;
          continue;
        case 15:
          revertToParentFromEnterAttribute(___uri, ___local, ___qname);
          return;
        default:
          break;
        }
        super.enterAttribute(___uri, ___local, ___qname);
        return;
      }
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
      throws SAXException
    {
      int attIdx;
      String s;
      while (true) {
        switch (this.state) {
        case 0:
          attIdx = this.context.getAttribute("", "endsWithExclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText4(s); this.state = 3;
          } else {
            this.state = 3;
          }
          continue;
        case 2:
          if (("endsWithExclusive" == ___local) && ("" == ___uri)) {
            this.state = 3; return;
          }
          break;
        case 3:
          attIdx = this.context.getAttribute("", "endsWithInclusive");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText3(s); this.state = 6;
          } else {
            this.state = 6;
          }
          continue;
        case 5:
          if (("endsWithInclusive" == ___local) && ("" == ___uri)) {
            this.state = 6; return;
          }
          break;
        case 6:
          attIdx = this.context.getAttribute("", "name");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText5(s); this.state = 9;
            continue;
          }
          break;
        case 8:
          if (("name" == ___local) && ("" == ___uri)) {
            this.state = 9; return;
          }
          break;
        case 9:
          attIdx = this.context.getAttribute("", "size");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText2(s); this.state = 12;
          } else {
            this.state = 12;
          }
          continue;
        case 11:
          if (("size" == ___local) && ("" == ___uri)) {
            this.state = 12; return;
          }
          break;
        case 12:
          attIdx = this.context.getAttribute("", "toEndOfLine");
          if (attIdx >= 0) {
            s = this.context.eatAttribute(attIdx);
            eatText1(s); this.state = 15;
          } else {
            this.state = 15;
          }
          continue;
        case 14:
          if (("toEndOfLine" == ___local) && ("" == ___uri)) {
            this.state = 15; return;
          }
          break;
        case 15:
          revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
          return;
        default:
          break;
        }

        super.leaveAttribute(___uri, ___local, ___qname);
        return;
      }
    }

    public void handleText(String value)
      throws SAXException
    {
      try
      {
        int attIdx;
        String s;
        while (true) {
          switch (this.state) {
          case 0:
            attIdx = this.context.getAttribute("", "endsWithExclusive");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText4(s); this.state = 3;
            } else {
              this.state = 3;
            }
            continue;
          case 1:
            eatText4(value); this.state = 2; return;
          case 3:
            attIdx = this.context.getAttribute("", "endsWithInclusive");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText3(s); this.state = 6;
            } else {
              this.state = 6;
            }
            continue;
          case 4:
            eatText3(value); this.state = 5; return;
          case 6:
            attIdx = this.context.getAttribute("", "name");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText5(s); this.state = 9;
              continue;
            }
            return;
          case 7:
            eatText5(value); this.state = 8; return;
          case 9:
            attIdx = this.context.getAttribute("", "size");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText2(s); this.state = 12;
            } else {
              this.state = 12;
            }
            continue;
          case 10:
            eatText2(value); this.state = 11; return;
          case 12:
            attIdx = this.context.getAttribute("", "toEndOfLine");
            if (attIdx >= 0) {
              s = this.context.eatAttribute(attIdx);
              eatText1(s); this.state = 15;
            } else {
              this.state = 15;
            }
            continue;
          case 13:
            eatText1(value); this.state = 14; return;
          case 15:
            revertToParentFromText(value); return;
          default:
            return;
          }
        }
      }
      catch (RuntimeException e)
      {
        handleUnexpectedTextException(value, e);
      }
    }
  }
}
