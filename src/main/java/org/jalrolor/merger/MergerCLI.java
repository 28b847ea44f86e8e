package org.jalrolor.merger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.jalrolor.slom.SLOM;
import org.jalrolor.slom.SLOMUtil;

/**
 * Command-line entry point. It reads a file in one format and writes it in another through the
 * matching serializers.
 */
public class MergerCLI {

	public static void main(String[] args) {
		final PrintWriter outputConsole = new PrintWriter(System.out);
		processCmdLine(args, outputConsole);
		// The PrintWriter does not autoflush, so without this the messages written by
		// processCmdLine would never reach the console.
		outputConsole.flush(); // this must be done
	}

	// Process the command line
	@SuppressWarnings("static-access")
	public static void processCmdLine(String[] args, PrintWriter outputConsole) {
		// Every failure is reported on the console or on stderr and nothing is thrown. An unusable
		// URL or output format ends the JVM with status 1.
		Options opts = new Options();
		/******
		 * Input File Configuration
		 */
		OptionBuilder.withLongOpt("inputFile");
		// OptionBuilder keeps static state that create() consumes and resets. Each option's calls
		// must finish with create before the next option starts.
		OptionBuilder.withArgName("path");
		OptionBuilder.hasArg();
		OptionBuilder.withType(String.class);
		OptionBuilder.hasArg();
		OptionBuilder.withDescription("Input file to be transformed.");
		OptionBuilder.isRequired();
		Option inputFile = OptionBuilder.create('i');
		/******
		 * Input Format
		 */
		OptionBuilder.withLongOpt("inputFormat");
		OptionBuilder.withArgName("formatName");
		OptionBuilder.hasArg();
		OptionBuilder.withType(String.class);
		OptionBuilder.hasArg();
		OptionBuilder
				.withDescription("The format of the Input file to be transformed. Valid options are: slom, scorm, smw, imsld");
		OptionBuilder.isRequired();
		Option inputFormat = OptionBuilder.create('f');
		
		/******
		 * Output File configuration
		 */
		
		OptionBuilder.withLongOpt("outputFile");
		OptionBuilder.withArgName("path");
		OptionBuilder.withType(String.class);
		OptionBuilder
				.withDescription("Output file to write the results. merger_output is the default value");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired();
		Option outputFile = OptionBuilder.create('o');
		/******
		 * Output Format
		 */
		OptionBuilder.withLongOpt("outputFormat");
		OptionBuilder.withArgName("formatName");
		OptionBuilder.hasArg();
		OptionBuilder.withType(String.class);
		OptionBuilder.hasArg();
		OptionBuilder
				.withDescription("The format of the Output file. Valid options are: slom, scorm, smw, imsld. slom is the default value");
		// Not required; 478 supplies "slom" when it is absent.
		Option outputFormat = OptionBuilder.create('p');

		opts.addOption(inputFile);
		opts.addOption(inputFormat);
		opts.addOption(outputFile);
		opts.addOption(outputFormat);

		CommandLineParser parser;
		try {
			parser = new GnuParser();
			CommandLine cmd = parser.parse(opts, args);
			// get actual data from parsed command data
			String pathIn = cmd.getOptionValue('i');
			String pathOut = cmd.getOptionValue('o');
			String fmtIn = cmd.getOptionValue('f');
			String fmtOut = cmd.getOptionValue('p', "slom");
			Serializer sIn, sOut;

			// get correct Serializer based on formats

			sIn = SerializerFactory.getSerializer(fmtIn);
			sOut = SerializerFactory.getSerializer(fmtOut);

			// unmarshall data

			File fIn = null;

			// For smw the -i value is a wiki URL. Credentials are read from standard input, and
			// the file written by the scraper becomes the real input.
			if (fmtIn.equalsIgnoreCase("smw")) {
				// scrap the wiki and use the file it produces as input
				Map<String, String> data = smwGetInput();
				SMWScrapper scrapper = null;
				try {
					scrapper = new SMWScrapper(pathIn, data.get("user"),
							data.get("pass"));
				} catch (MalformedURLException e) {
					System.err.println("The provided URL is not valid.");
					e.printStackTrace();
					// Exiting here guarantees that scrapper is non-null below.
					System.exit(1);
				}
				String smwPathIn = scrapper.doScrap();
				fIn = new File(smwPathIn);
			} else {
				fIn = new File(pathIn);
			}
			Set<File> sfIn = new HashSet<File>();
			sfIn.add(fIn);
			SLOM theSlom = sIn.unmarshall(sfIn);

			// turn the SLOM into a file according to the new format
			if (fmtOut.equalsIgnoreCase("slom")) {
				// Only slom, imsld and scorm are written. Any other output format exits with
				// status 1.
				slomMarshall(theSlom, sOut, pathOut);
			} else if (fmtOut.equalsIgnoreCase("imsld")) {
				imsldMarshall(theSlom, sOut, pathOut);
			} else if (fmtOut.equalsIgnoreCase("scorm")) {
				scormMarshall(theSlom, sOut, pathOut);
			} else {
				System.err
						.println("Should not reach this line, Commons CLI should filter bad options");
				System.exit(1);
			}
			// catch the problem reading options from the command line
		} catch (ParseException e) {
			outputConsole.println("Bad invocation: " + e.getMessage());

			// this code displays usage information using the command line
			// settings
			// in opts, and other information as specified below.

			HelpFormatter formatter = new HelpFormatter();

			formatter.printHelp(outputConsole, 80 /* charactersperline */,
			/* command name */"mergerCLI", /* header */"--------",
					opts /* Options */, 5 /* left pad */, 3 /* desc pad */,
					/* footer */"--------", true /* autoUsage */);
		} catch (InvalidParameterException e) {
			outputConsole.println("Invalid Parameter: " + e);
		} catch (BadFileException e) {
			outputConsole
					.println("Input file not valid: " + e);
		} catch (IOException e) {
			outputConsole.println("Input / Output problem: " + e);
		}
	}

	/**
	 * Reads one line each for user and password from standard input. The Scanner is not closed,
	 * since closing it would also close System.in.
	 */
	private static Map<String, String> smwGetInput() {
		Scanner sc = new Scanner(System.in);
		Map<String, String> data = new HashMap<String, String>();
		System.out.print("Semantic Media Wiki User: ");
		String user = sc.nextLine();
		data.put("user", user);
		System.out.print("Semantic Media Wiki Password: ");
		String password = sc.nextLine();
		data.put("pass", password);
		return data;
	}

	/**
	 * Writes a zip with the CM and CCM entries. Unlike the other two writers, exceptions propagate
	 * to processCmdLine.
	 */
	private static void slomMarshall(SLOM theSlom, Serializer sOut,
			String pathOut) throws InvalidParameterException,
			IOException {
		// marshall the SLOM into the CM and the CCM

		ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		LinkedList<OutputStream> soList = new LinkedList<OutputStream>();
		soList.add(baos1);
		soList.add(baos2);
		// The entries below assume the serializer filled the first stream with the CM and the
		// second with the CCM.
		sOut.marshall(theSlom, soList.iterator());

		// this is to create a zip file with both the CM and the CCM

		// Create the ZIP file

		FileOutputStream fos = new FileOutputStream(pathOut);
		ZipOutputStream zos = new ZipOutputStream(fos);

		// Add the CM and the CCM to the ZIP stream

		ZipEntry cmze = new ZipEntry(SLOMUtil.INTUI_CM_ZIPENTRY);
		ZipEntry ccmze = new ZipEntry(SLOMUtil.INTUI_CCM_ZIPENTRY);

		// using a default deflate algorithm

		zos.putNextEntry(cmze);
		zos.write(baos1.toByteArray());

		zos.putNextEntry(ccmze);
		zos.write(baos2.toByteArray());

		// Closing finishes the last entry, writes the zip directory and closes the file stream.
		zos.close();
	}

	/**
	 * Writes the marshalled manifest as the single IMS CP manifest entry of a zip. Any exception
	 * is printed and swallowed, so the caller sees success.
	 */
	private static void imsldMarshall(SLOM theSlom, Serializer sOut,
			String pathOut) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			LinkedList<OutputStream> soList = new LinkedList<OutputStream>();
			soList.add(baos);
			sOut.marshall(theSlom, soList.iterator());

			// Create the ZIP file

			FileOutputStream fos = new FileOutputStream(pathOut);
			ZipOutputStream zos = new ZipOutputStream(fos);

			// Add the manifest to the ZIP stream

			ZipEntry ze = new ZipEntry(SLOMUtil.IMSCP_MANIFEST_ZIPENTRY);

			// using a default deflate algorithm

			zos.putNextEntry(ze);
			zos.write(baos.toByteArray());
			zos.close();
		} catch (Exception e) {
			System.err
					.println("There was a problem while marshalling IMS LD content");
			e.printStackTrace();
		}
	}

	/**
	 * Same packaging and error handling as imsldMarshall, using the same manifest entry name.
	 */
	private static void scormMarshall(SLOM theSlom, Serializer sOut,
			String pathOut) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			LinkedList<OutputStream> soList = new LinkedList<OutputStream>();
			soList.add(baos);
			sOut.marshall(theSlom, soList.iterator());

			// Create the ZIP file

			FileOutputStream fos = new FileOutputStream(pathOut);
			ZipOutputStream zos = new ZipOutputStream(fos);

			// Add the manifest to the ZIP stream

			ZipEntry ze = new ZipEntry(SLOMUtil.IMSCP_MANIFEST_ZIPENTRY);

			// using a default deflate algorithm

			zos.putNextEntry(ze);
			zos.write(baos.toByteArray());
			zos.close();
		} catch (Exception e) {
			System.err
					.println("There was a problem while marshalling SCORM content");
			e.printStackTrace();
		}
	}
}
