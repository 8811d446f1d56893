/*
 * Downloads one HTML page line by line into a local file after clearing the target directory. For
 * each line with an image map, it downloads the file at the first http URL into the same directory
 * and rewrites the line to use the local name. failed starts true, and downloadPage clears it only
 * when at least one image byte was written. Callers run downloadPage and then read isFailed.
 */
package com.solsatra.ingamebrowser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PageDownloader {
	private String url;
	private String directory;
	private String fileName;
	private boolean failed;
	public ArrayList<String> entries;
	/**
	 * Set by downloadFile once any byte arrives; downloadPage reads it at the end to decide
	 * success.
	 */
	boolean hasData;

	public PageDownloader(String url, String directory, String fileName)
	{

		hasData=false;
		failed=true;
		this.url=url;
		this.directory=directory;
		this.fileName=fileName;
		entries= new ArrayList<String>();
	}
	public void downloadPage()
	{
		File dir= new File(this.directory);
		dir.mkdirs();
		PrintWriter writer=null;
		BufferedReader inputStream=null;

		try
		{
			// Every file already in the directory is deleted before the page is written.
			if (dir.isDirectory())
			{
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++)
				{
					new File(dir, children[i]).delete();
				}
			}
			writer= new PrintWriter(new FileWriter(this.directory+"/"+this.fileName));
			HttpURLConnection urlConnection = (HttpURLConnection)new URL(this.url).openConnection();
			// A non-200 response leaves the page file empty and failed true.
			if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				inputStream = new BufferedReader( new InputStreamReader(urlConnection.getInputStream()));
				String l=null;
				while((l = inputStream.readLine()) != null)
				{

					writer.println(rewriteLine(l));
				}

			}
			else
			{
				this.failed=true;
			}
			if (inputStream!=null)inputStream.close();
			writer.close();

			// Success depends only on an image having been downloaded; a page without an image map
			// stays failed even when it was read fully.
			if(hasData)
			{
				failed=false;
			}

		}
		catch (Exception e)
		{
			this.failed=true;
			e.printStackTrace();

		}
		finally
		{
			// Closing again here also covers the path where an exception skipped the closes above.
			if (writer!=null) writer.close();
			try { if (inputStream!=null) inputStream.close(); } catch (IOException e) { }
		}

	}

	private String rewriteLine(String line) {
		if(line.contains("<img") && line.contains("usemap"))
		{
			// The first "http" on the line is taken, whichever attribute it sits in.
			int urlStart=line.indexOf("http");
			if(urlStart!=-1) {
			int urlEnd=urlStart;
			// The scan stops at the closing double quote; with no quote the line is returned
			// unchanged and nothing is downloaded.
			while(urlEnd<line.length() && line.charAt(urlEnd)!='"'){urlEnd++;}
			if(urlEnd==line.length()) return line;
			
			String imageUrl=line.substring(urlStart,urlEnd);
			downloadFile(imageUrl,this.directory+"/"+fileNameFromUrl(imageUrl));
			// Example: for an image URL ending in /a/map.png, the file is saved as map.png and
			// every occurrence of the URL in the line becomes map.png.
			return line.replace(imageUrl,fileNameFromUrl(imageUrl));
			}
		}
		
		return line;
	}
	public boolean isFailed()
	{
		return this.failed;
	}
	public String fileNameFromUrl(String url) {
		// Example: a URL ending in /img/x.gif gives x.gif; a string without a slash is returned
		// whole.
		return url.substring(url.lastIndexOf('/')+1);
	}
	public void downloadFile(String url, String localPath)
	{
		BufferedInputStream inStream=null;
		BufferedOutputStream out=null;
		try
		{
			inStream= new BufferedInputStream(new URL(url).openConnection().getInputStream());
			out= new BufferedOutputStream(new FileOutputStream(localPath));
			int i;
			// Bytes are copied one at a time; the buffered streams batch the underlying reads and
			// writes.
			while((i=inStream.read())!=-1)
			{
				out.write(i);
				hasData=true;
			}
			out.flush();
			out.close();
			inStream.close();
		}
		catch (IOException e)
		{
			// A failed image download sets failed, but downloadPage still clears it at the end if
			// an earlier download wrote data.
			failed=true;
			e.printStackTrace();
		}
		finally
		{
			try { if (out!=null) out.close(); } catch (IOException e) { }
			try { if (inStream!=null) inStream.close(); } catch (IOException e) { }
		}
	}
}
