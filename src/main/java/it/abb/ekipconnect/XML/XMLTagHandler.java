/*
 * Builds a device model from a SAX event stream. startElement pushes each tag name onto treeDepth
 * and allocates a fresh entity for container tags. characters accumulates text into tagValue.
 * endElement routes that text into the current entity by matching the tag name together with its
 * parent tag. Finished entities are attached to their owner when their closing tag arrives: rules
 * go to rules or a page's ruleGroups, variables to the current group, groups to the current page,
 * pages to pages, and bytes to the current custom function. Only one current object per kind is
 * held at a time, and callers read the results from the public fields once parsing ends.
 */
package it.abb.ekipconnect.XML;

import it.abb.ekipconnect.Models.Entities.Bound;
import it.abb.ekipconnect.Models.Entities.CFByte;
import it.abb.ekipconnect.Models.Entities.CustomFunction;
import it.abb.ekipconnect.Models.Entities.Page;
import it.abb.ekipconnect.Models.Entities.Rule;
import it.abb.ekipconnect.Models.Entities.Variable;
import it.abb.ekipconnect.Models.Entities.VariableGroup;
import it.abb.ekipconnect.Models.Entities.Version;
import it.abb.ekipconnect.Utility.DataReadWriteUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLTagHandler extends DefaultHandler
{

    /**
     * Stack of open tag names, innermost last. While an element is closing, its direct parent is
     * the entry just below it, and endElement uses that parent to decide where a value belongs.
     */
    public List<String> treeDepth = new ArrayList<String>();
    /**
     * Holds the text read since the most recent start tag of any element, because startElement
     * resets it and characters appends to it.
     */
    public String tagValue;

    /**
     * Filled from a name under device, and from version under device for xmlVersion. ruleLabel
     * holds the name inside a use_rule until that use_rule closes.
     */
    public String deviceName;
    public String ruleLabel;
    public String xmlVersion;

    /**
     * Objects under construction. Each one is replaced when its start tag is seen and filled by
     * the end tags of its children. Several are set back to null once they are attached to their
     * owner.
     */
    public Page page;
    public Rule rule;
    public VariableGroup variableGroup;
    public Variable variable;
    public it.abb.ekipconnect.Models.Entities.Enum enumerator;
    public CustomFunction customFunction;
    public CFByte cfbyte;
    public Bound bound;

    /**
     * Result lists. pages and customFunctions are created at the device start tag and rules at
     * rules_list, so each stays null if its tag never appears.
     */
    public ArrayList<Page> pages;
    public ArrayList<Rule> rules;
    public ArrayList<CustomFunction> customFunctions;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Cleared before the push so that text of an enclosing element never leaks into this
        // element's value.
        tagValue = "";
        treeDepth.add(localName);
        createNewElement(localName);
    }

    /**
     * Allocates the entity that a start tag opens, and tags not listed leave all state untouched.
     * cust_func and extended_trigger create nothing and only change the value type of the current
     * variable, so an enclosing variable or action must already be open.
     */
    private void createNewElement(String localName)
    {
        if (localName.equals("device"))
        {
            // A device start tag replaces both result lists, so only the content of the last
            // device element is kept.
            pages = new ArrayList<>();
            customFunctions = new ArrayList<>();
        }
        else if (localName.equals("rules_list"))
            rules = new ArrayList<>();
        else if (localName.equals("page"))
            page = new Page();
        else if (localName.equals("rule"))
        {
            rule = new Rule();
        }
        else if (localName.equals("variablegroup"))
        {
            variableGroup = new VariableGroup();
            // The isActionGroup flag decides later which name, variable or action tags this group
            // accepts.
            variableGroup.isActionGroup = false;
        }
        else if (localName.equals("variable"))
        {
            variable = new Variable();
            variable.isAction = false;
        }
        else if(localName.equals("enum"))
            enumerator = new it.abb.ekipconnect.Models.Entities.Enum();
        else if (localName.equals("actiongroup") && variableGroup == null)
        {
            variableGroup = new VariableGroup();
            variableGroup.isActionGroup = true;
        }
        else if (localName.equals("action"))
        {
            variable = new Variable();
            // Actions reuse Variable and are told apart only by isAction.
            variable.isAction = true;
        }
        else if (localName.equals("bound"))
        {
            bound = new Bound();
        }
        else if (localName.equals("custom_function"))
        {
            customFunction = new CustomFunction();
        }
        else if (localName.equals("byte"))
        {
            cfbyte = new CFByte();
        }
        else if(localName.equals("cust_func"))
        {
            // Marks the variable whose cust_func child carries the custom function name, function
            // and labels handled in endElement.
            variable.setValueType("custom");
        }
        else if(localName.equals("extended_trigger"))
        {
            variable.setValueType("extended");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Read before the stack is popped, so the closing tag is on top and this is its direct
        // parent. For example, with [device, page, name] the parent is page.
        String treeParent = "";
        if (treeDepth.size() > 1)
            treeParent = treeDepth.get(treeDepth.size() - 2);

        // The same name tag fills a different field depending on its parent element.
        if (localName.equals("name"))
        {
            if (treeParent.equals("device"))
                deviceName = tagValue;

            else if (treeParent.equals("page"))
                page.name = tagValue;

            else if (treeParent.equals("rule"))
                rule.name = tagValue;

            else if (treeParent.equals("child"))
                page.subpageNames.add(tagValue);

            else if (treeParent.equals("variablegroup") && !variableGroup.isActionGroup)
                variableGroup.name = tagValue;

            else if (treeParent.equals("actiongroup") && variableGroup.isActionGroup)
                variableGroup.name = tagValue;

            else if (treeParent.equals("variable") || treeParent.equals("action"))
                variable.name = tagValue;

            else if (treeParent.equals("use_rule"))
                ruleLabel = tagValue;
            else if (treeParent.equals("custom_function"))
                customFunction.name = tagValue;
            else if (treeParent.equals("byte"))
                cfbyte.name = tagValue;
            else if (treeParent.equals("cust_func"))
                variable.setCustomFunctionName(tagValue);
        }

        // The nested name has already closed and set ruleLabel. The label is appended to
        // rulesToUse and also to ruleStack, which mixes labels and operators.
        if (localName.equals("use_rule"))
        {
            if (treeParent.equals("page"))
            {
                page.rulesToUse.add(ruleLabel);
                page.ruleStack.add(ruleLabel);
            }
            else if (treeParent.equals("variablegroup") || treeParent.equals("actiongroup"))
            {
                variableGroup.rulesToUse.add(ruleLabel);
                variableGroup.ruleStack.add(ruleLabel);
            }
            else if (treeParent.equals("variable") || treeParent.equals("action"))
            {
                variable.rulesToUse.add(ruleLabel);
                variable.ruleStack.add(ruleLabel);
            }
        }

        // The tag name itself is stored as versionRule so that later code can tell a maximum from
        // a minimum. A second version tag on the same element replaces the first.
        if (localName.equals("max_version"))
        {
            if (treeParent.equals("page"))
            {
            	page.versionRule = localName;
            	page.versionValue = new Version(tagValue);
            }
            else if (treeParent.equals("variablegroup") || treeParent.equals("actiongroup"))
            {
                variableGroup.versionRule = localName;
                variableGroup.versionValue = new Version(tagValue);
            }
            else if (treeParent.equals("variable") || treeParent.equals("action"))
            {
            	variable.versionRule = localName;
            	variable.versionValue = new Version(tagValue);
            }
        }
        else if (localName.equals("min_version"))
        {
            if (treeParent.equals("page"))
            {
            	page.versionRule = localName;
            	page.versionValue = new Version(tagValue);
            }
            else if (treeParent.equals("variablegroup") || treeParent.equals("actiongroup"))
            {
                variableGroup.versionRule = localName;
                variableGroup.versionValue = new Version(tagValue);
            }
            else if (treeParent.equals("variable") || treeParent.equals("action"))
            {
            	variable.versionRule = localName;
            	variable.versionValue = new Version(tagValue);
            }
        }

        // Operators are appended in end-tag order after any earlier sibling labels. Sibling
        // use_rule A, use_rule B, and give ruleStack [A, B, and].
        if (localName.equals("and") || localName.equals("or") || localName.equals("not"))
        {
            if (treeParent.equals("page"))
            {
                page.ruleOperators.add(localName);
                page.ruleStack.add(localName);
            }
            else if (treeParent.equals("variablegroup") || treeParent.equals("actiongroup"))
            {
                variableGroup.ruleOperators.add(localName);
                variableGroup.ruleStack.add(localName);
            }
            else if (treeParent.equals("variable") || treeParent.equals("action"))
            {
                variable.ruleOperators.add(localName);
                variable.ruleStack.add(localName);
            }
        }


        // Compares the text case-insensitively with "true", so "TRUE" yields true and any other
        // text, including empty, yields false.
        if (localName.equals("show_on"))
        {
            if (treeParent.equals("page"))
               page.showOn = tagValue.toLowerCase().equals("true");
            else if (treeParent.equals("variablegroup") || treeParent.equals("actiongroup"))
                variableGroup.showOn = tagValue.toLowerCase().equals("true");
            else if (treeParent.equals("variable") || treeParent.equals("action"))
                variable.showOn = tagValue.toLowerCase().equals("true");
        }

        // A bitfield is applied to a variable, an action or a rule, and is ignored under any other
        // parent.
        if (localName.equals("bitfield"))
        {
            if (treeParent.equals("variable") || treeParent.equals("action"))
                variable.setBitfield(tagValue);
            else if (treeParent.equals("rule"))
                rule.setBitfield(tagValue);
        }

        if (localName.equals("mask") && treeParent.equals("variable"))
            variable.setMask(tagValue);

        if (localName.equals("reg_type"))
        {
            if (treeParent.equals("variable") || treeParent.equals("action"))
                variable.setRegisterType(tagValue);
            else if (treeParent.equals("rule"))
                rule.setRegisterType(tagValue);
        }

        // First handling of label. Under list it grows the register length, and the same tag is
        // handled again further down.
        if (localName.equals("label"))
        {
            if (treeParent.equals("list"))
                variable.addRegisterLen();
            else if (treeParent.equals("enum"))
                enumerator.labels.add(tagValue);
            else if (treeParent.equals("bound"))
                bound.label = tagValue;
            else if(treeParent.equals("cust_func"))
                variable.addLabelList(tagValue);
        }

        // Integer.parseInt throws NumberFormatException on non-decimal text, and that exception
        // ends the whole parse.
        if (localName.equals("readAddressSTD"))
        {
            if (treeParent.equals("variable") || treeParent.equals("action"))
                variable.standardReadAddress = Integer.parseInt(tagValue);
            else if (treeParent.equals("rule"))
                rule.standardReadAddress = Integer.parseInt(tagValue);
        }
        if (localName.equals("writeAddressSTD") && (treeParent.equals("variable") || treeParent.equals("action")))
            variable.standardWriteAddress = tagValue;

        if (localName.equals("m_unit") && treeParent.equals("variable"))
            variable.m_unit = tagValue;

        // The numeric format tag closes after its children, so the length, scale and other
        // settings inside it are matched by the parent name, and only then is the value type set.
        if ((localName.equals("unsigned_number") || localName.equals("signed_number") || localName.equals("hexadecimal_number") || localName.equals("bitfield_number") || localName.equals("float_number")) && treeParent.equals("variable"))
            variable.setValueType(localName);

        // The presence of little_endian alone sets the flag, and its text is ignored.
        if (localName.equals("little_endian") && (treeParent.equals("unsigned_number") || treeParent.equals("signed_number") || treeParent.equals("hexadecimal_number") || treeParent.equals("bitfield_number") ||	treeParent.equals("float_number")))
            variable.isLittleEndian = true;

        // Only length inside a numeric format or software_version sets registerLength. datetime2
        // forces a length of 3 below instead.
        if (localName.equals("length") && (treeParent.equals("unsigned_number") || treeParent.equals("signed_number") || treeParent.equals("hexadecimal_number") || treeParent.equals("bitfield_number") || treeParent.equals("float_number") || treeParent.equals("software_version")))
            variable.registerLength = Integer.parseInt(tagValue);

        if (localName.equals("software_version") && treeParent.equals("variable"))
            variable.setValueType("software_version");

        // scale, mult, offset and sqrt take effect only inside unsigned_number or signed_number,
        // and scale under range goes to rangeScale instead.
        if (localName.equals("scale") && (treeParent.equals("unsigned_number") || treeParent.equals("signed_number")))
            variable.scale = Float.parseFloat(tagValue);

        if (localName.equals("mult") && (treeParent.equals("unsigned_number") || treeParent.equals("signed_number")))
            variable.mult = Float.parseFloat(tagValue);

        if (localName.equals("offset") && (treeParent.equals("unsigned_number") || treeParent.equals("signed_number")))
            variable.offset = Integer.parseInt(tagValue);

        // Like little_endian, the flag is set by the tag's presence, whatever its text.
        if (localName.equals("sqrt") && (treeParent.equals("unsigned_number") || treeParent.equals("signed_number")))
            variable.isSqrt = true;

        // Protection text is handed unchanged to the setter of the page, the variable or the
        // group.
        if (localName.equals("protection"))
		{
            if(treeParent.equals("page"))
                page.setProtection(tagValue);
			else if(treeParent.equals("variable") || treeParent.equals("action"))
				variable.setProtection(tagValue);
			else if(treeParent.equals("variablegroup") || treeParent.equals("actiongroup"))
			{
				variableGroup.setProtection(tagValue);
			}
		}

		if (localName.equals("access") && treeParent.equals("page"))
			page.access = tagValue;

		if (localName.equals("datalogger_page") && treeParent.equals("page"))
			page.dataLoggerPage = tagValue;


		// Second handling of label. Under range each label is appended to stringRanges and marks
		// the type as range. Under list the label text itself becomes the value type, after
		// addRegisterLen above has run.
		if (localName.equals("label"))
		{
			if (treeParent.equals("range"))
			{
				variable.stringRanges.add(tagValue);
				variable.setValueType("range");
			}
			else if (treeParent.equals("list"))
				variable.setValueType(tagValue);
		}

		if (localName.equals("scale") && treeParent.equals("range"))
			variable.rangeScale = Float.parseFloat(tagValue);

		// start, step and stop can fill a textual range, an integer range or a decimal range. All
		// three parse their text as integers except under range.
		if (localName.equals("start"))
		{
			if (treeParent.equals("range"))
				variable.setRangeStart(tagValue);
			else if (treeParent.equals("range_integer"))
				variable.intRange.start = Integer.parseInt(tagValue);
			else if (treeParent.equals("range_decimal"))
				variable.decRange.start = Integer.parseInt(tagValue);
		}

		if (localName.equals("step"))
		{
			if (treeParent.equals("range"))
				variable.setRangeStep(tagValue);
			else if (treeParent.equals("range_integer"))
				variable.intRange.step = Integer.parseInt(tagValue);
			else if (treeParent.equals("range_decimal"))
				variable.decRange.step = Integer.parseInt(tagValue);
		}
		// The integer and decimal ranges are generated when stop closes, so start and step must
		// come before stop in the document or they are not used.
		if (localName.equals("stop"))
		{
			if (treeParent.equals("range"))
				variable.setRangeStop(tagValue);
			else if (treeParent.equals("range_integer"))
			{
				variable.intRange.stop = Integer.parseInt(tagValue);
				variable.generateIntRange();
			}
			else if (treeParent.equals("range_decimal"))
			{
				variable.decRange.stop = Integer.parseInt(tagValue);
				variable.generateDecRange();
			}
		}

		// The stack is popped only when its top matches the closing tag, so a mismatch leaves the
		// stack unchanged.
		if (treeDepth.get(treeDepth.size() - 1).equals(localName))
			treeDepth.remove(treeDepth.size() - 1);

		// After the pop the top of the stack is the parent of the closing element, and the checks
		// that attach finished entities use it.
		treeParent = "";
		if (treeDepth.size() > 0)
			treeParent = treeDepth.get(treeDepth.size() - 1);

		// Clearing page keeps tags that follow from changing a page that has already been stored.
		if (localName.equals("page"))
		{
			pages.add(page);
			page = null;
		}

		// Every rule gets the value type "rule". Top-level rules go to rules, and rules under a
		// rulegroup go to the open page. With no open page the rule is dropped.
		if (localName.equals("rule"))
		{
            rule.setValueType("rule");
            if (treeParent.equals("rules_list"))
            {
                rules.add(rule);
                rule = null;
            }
            else if (treeParent.equals("rulegroup"))
            {
                if (page != null)
                    page.ruleGroups.add(rule);
                rule = null;
            }
		}

		// Groups are attached only when their direct parent is page. A group with a missing or
		// empty name gets a default that depends on its tag.
		if (localName.equals("variablegroup") || localName.equals("actiongroup"))
		{
			if (treeParent.equals("page"))
			{
                if(variableGroup.name == null || variableGroup.name.equals(""))
                    if(localName.equals("actiongroup"))
                        variableGroup.name = "Action Group";
                    else if(localName.equals("variablegroup"))
                        variableGroup.name = "Variable Group";

				page.variableGroups.add(variableGroup);
				variableGroup = null;
			}
		}

		// A variable is attached only to a non-action group and an action only to an action group.
		// Otherwise the current variable stays set and is overwritten by the next one.
		if (localName.equals("variable") && treeParent.equals("variablegroup") && !variableGroup.isActionGroup)
		{
			variableGroup.addVariable(variable);
			variable = null;
		}

		if (localName.equals("action") && treeParent.equals("actiongroup") && variableGroup.isActionGroup)
		{
			variableGroup.addVariable(variable);
			variable = null;
		}

		// hide marks the variable as hidden by its presence alone.
		if (localName.equals("hide") && (treeParent.equals("action") || treeParent.equals("variable")))
			variable.isHidden = true;

		// Settings for the date, time and datetime formats. The value type itself is set when that
		// format tag closes under variable.
		if (localName.equals("separator") && (treeParent.equals("date") || treeParent.equals("datetime")))
			variable.dateSeparator = tagValue;
		if (localName.equals("start_year") && (treeParent.equals("date") || treeParent.equals("datetime")))
			variable.year = Integer.parseInt(tagValue);
		if (localName.equals("start_month") && (treeParent.equals("date") || treeParent.equals("datetime")))
			variable.month = Integer.parseInt(tagValue);
		if (localName.equals("start_day") && (treeParent.equals("date") || treeParent.equals("datetime")))
			variable.day = Integer.parseInt(tagValue);
		if (localName.equals("start_day") && (treeParent.equals("date") || treeParent.equals("datetime")))
			variable.day = Integer.parseInt(tagValue);
		if (localName.equals("lenght") && (treeParent.equals("time") || treeParent.equals("datetime")))
			variable.timeLenght = Integer.parseInt(tagValue);

		if (localName.equals("date") && treeParent.equals("variable"))
			variable.setValueType(localName);
		if (localName.equals("time") && treeParent.equals("variable"))
			variable.setValueType(localName);
		if (localName.equals("datetime") && treeParent.equals("variable"))
			variable.setValueType(localName);

		if(localName.equals("datesepatator") && treeParent.equals("datetime2"))
			variable.dateSeparator = tagValue;
		if(localName.equals("usermilliseconds") && treeParent.equals("datetime2"))
			variable.isUseMillisecond = tagValue.toLowerCase().equals("true");
		if(localName.equals("showmilliseconds") && treeParent.equals("datetime2"))
			variable.isShowMillisecond = tagValue.toLowerCase().equals("true");
		if(localName.equals("datetimeformat") && treeParent.equals("datetime2"))
			variable.dateTimeFormat = tagValue;

		// datetime2 always uses a register length of 3, replacing any length read earlier.
		if(localName.equals("datetime2") && treeParent.equals("variable"))
		{
			variable.setValueType(localName);
			variable.registerLength = 3;
		}

		// year, month and day go either to the start date or to the minimum writable date,
		// depending on the parent element.
		if (localName.equals("year"))
		{
			if (treeParent.equals("startdate"))
				variable.setStartDateYear(Integer.parseInt(tagValue));
			else if (treeParent.equals("minwritedate"))
				variable.setMinDateYear(Integer.parseInt(tagValue));
		}

		if (localName.equals("month"))
		{
			if (treeParent.equals("startdate"))
				variable.setStartDateMonth(Integer.parseInt(tagValue));
			else if (treeParent.equals("minwritedate"))
				variable.setMinDateMonth(Integer.parseInt(tagValue));
		}

		if (localName.equals("day"))
		{
			if (treeParent.equals("startdate"))
				variable.setStartDateDay(Integer.parseInt(tagValue));
			else if (treeParent.equals("minwritedate"))
				variable.setMinDateDay(Integer.parseInt(tagValue));
		}

		// Each action_name inside sequence is appended in document order.
		if(localName.equals("action_name") && treeParent.equals("sequence"))
			variable.addActionToSequence(tagValue);

		// value is read as the action value, the enum value, an entry of the bound's list or the
		// expected value of a rule. The rule value is parsed by DataReadWriteUtils.parseIntOrHex.
		if (localName.equals("value"))
		{
            if (treeParent.equals("action"))
                variable.addActionValue(tagValue);
			else if (treeParent.equals("enum"))
                enumerator.value = Integer.parseInt(tagValue);
            else if (treeParent.equals("bound"))
                bound.valueList.add(tagValue);
            else if (treeParent.equals("rule"))
                rule.expectedValue = DataReadWriteUtils.parseIntOrHex(tagValue);
		}

        // greater and less also set the expected value, and each raises its own flag. A plain
        // value leaves both flags false.
        if (localName.equals("greater") && treeParent.equals("rule"))
        {
            rule.expectedValue = DataReadWriteUtils.parseIntOrHex(tagValue);
            rule.isGreater = true;
        }
        if (localName.equals("less") && treeParent.equals("rule"))
        {
            rule.expectedValue = DataReadWriteUtils.parseIntOrHex(tagValue);
            rule.isLess = true;
        }

		// history_page marks the page by its presence alone. record_size and records_num must be
		// decimal integers.
		if(localName.equals("history_page") && treeParent.equals("page"))
			page.isHistory = true;
		if(localName.equals("record_size") && treeParent.equals("page"))
			page.recordSize = Integer.parseInt(tagValue);
		if(localName.equals("records_num") && treeParent.equals("page"))
			page.recordCount = Integer.parseInt(tagValue);

		// The enum's labels and value were filled by its children. It is attached, and the type
		// set to enum, only when the enum sits directly in range.
		if(localName.equals("enum") && treeParent.equals("range"))
		{
			variable.addEnum(enumerator);
            variable.setValueType("enum");
		}
		
		// A bound is attached to the current variable whatever its parent is, so a variable must
		// be open at that point.
		if(localName.equals("bound"))
			variable.addBound(bound);

		// Bits are collected into the current byte, bytes into the current custom function, and
		// functions into customFunctions when each one closes.
		if(localName.equals("bit"))
			cfbyte.bits.add(tagValue);
		if(localName.equals("byte"))
			customFunction.bytes.add(cfbyte);
		if(localName.equals("custom_function"))
			customFunctions.add(customFunction);
		if(localName.equals("function"))
        {
            // The exact text CUSTOM_FUNCTION_PAGE under cust_func flags the variable as having
            // custom pages.
            if(treeParent.equals("cust_func") && tagValue.equals("CUSTOM_FUNCTION_PAGE"))
            {
                variable.setHasCustomPages(true);
            }
            // The function text is stored on any current variable, whatever the parent element is.
            if(variable != null)
                variable.function = tagValue;
        }

        // poll_on sets the poll type of whichever group is currently open.
        if(localName.equals("poll_on") && variableGroup != null)
            variableGroup.setPollType(tagValue);
        if(localName.equals("version") && treeParent.equals("device"))
            xmlVersion = tagValue;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        // SAX may deliver one element's text in several chunks, so the chunks are concatenated and
        // not assigned.
        tagValue = tagValue.concat(new String(ch, start, length));
    }
}
