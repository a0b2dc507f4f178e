/*
 * Builds a list of Section objects from a JSON reply that is either downloaded from a URL or
 * passed in as a string. handleJSON first treats "data" as an array of sections and, if that
 * fails, reads it as a single section object. Each section may hold nested subsections
 * ("sub_collection") and titles, and every Volume is tagged with the name of the section or
 * subsection it came from. The static fields volumes, sections and sub_sections are reassigned on
 * each parse and shared across instances. Results are read with getItemList after construction.
 */
package com.ralvotor.whitelabel.core;

import android.content.Context;

import com.ralvotor.whitelabel.download.JsonDataProvider;
import com.ralvotor.whitelabel.log.WLLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionsSubsectionsLoader {

	private static ArrayList<Volume> volumes;            //instance is created in parseListJson method.
	private static ArrayList<Section> sections;
	/**
	 * Static and replaced on each parseSub_sectionJson call.
	 */
	private static ArrayList<Section> sub_sections;
	private boolean status;
	private ArrayList<Section> sectionLists;

	/**
	 * method to fetch the section list from server and call further method to parse it.
	 * @param mContext
	 * @param url
	 */
	public SectionsSubsectionsLoader(Context mContext, String url) {
		WLLog.d("SectionsLoader : constructor starts");
		sectionLists = new ArrayList<Section>();
		JsonDataProvider jsonDataProviderRequest = new JsonDataProvider(mContext, url);
		String jArray = jsonDataProviderRequest.getDownloadedData();
		handleJSON(jArray);
		WLLog.d("SectionsLoader : constructor ends");
	}

	/**
	 * Parses an already available JSON string without any download.
	 */
	public SectionsSubsectionsLoader(String ePaperData)
	{
		sectionLists = new ArrayList<Section>();
		handleJSON(ePaperData);
		WLLog.d("SectionsLoader : constructor ends");
	}

	public void handleJSON(String jArray)
	{
		try {
			JSONObject jsonObj = new JSONObject(jArray);
			this.status = jsonObj.getBoolean("status");
			if (this.status) {

				// parseStoryJson catches its own errors, so this catch is reached when "data" is
				// not an array, for example when it is a single object.
				try {
					JSONArray storyArr = jsonObj.getJSONArray("data");
					sectionLists = parseStoryJson(storyArr);
				}catch(Exception e){
					// "data" is a single section object instead of an array
					JSONObject story = jsonObj.getJSONObject("data");
					Section storyInstance = new Section();
					storyInstance.setSection(story.getString("collection"));
					// isNull is true both for an absent key and for a JSON null, in which case the
					// section is added without titles.
					if(story.isNull("titles")){
						
					}else{
					JSONArray title_list = story.getJSONArray("titles");
					volumes = parseListJson(title_list,storyInstance.getSection());
					storyInstance.setSectionTitles(volumes);
					}

					// sectionLists is still the empty list from the constructor here, so the
					// result holds exactly this one section.
					sectionLists.add(storyInstance);
				}
			}
		}
		catch (Exception e) {
			WLLog.d("SectionsLoader : handleJSON :: Exception==" + e.toString());
		}
	}

	/**
	 * method to parse each section with its sub sections and titles
	 * @param storyArr
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<Section> parseStoryJson(JSONArray storyArr)
			throws Exception {
		sections = new ArrayList();
		try {
			WLLog.d("sections :parseStoryJson starts");
			for (int i = 0; i < storyArr.length(); i++) {

				Section storyInstance = new Section();

				JSONObject jsonObj = storyArr.getJSONObject(i);

				storyInstance.setSection(jsonObj.getString("collection"));
				
				// A section may have subsections, titles, both or neither; each part is parsed
				// only when its key is present and not null.
				if(jsonObj.isNull("sub_collection")){
					
				}else{
			    JSONArray sub_sectionArr= jsonObj.getJSONArray("sub_collection");

		          ArrayList<Section> sub_sectionLists = parseSub_sectionJson(sub_sectionArr);
		          storyInstance.setSubSection(sub_sectionLists);
		
				}
			
			if(jsonObj.isNull("titles")){
				
		    }else{
				JSONArray title_list = jsonObj.getJSONArray("titles");
				
				volumes = parseListJson(title_list,storyInstance.getSection());
				storyInstance.setSectionTitles(volumes);
		    }

				// An exception inside the loop stops the remaining elements; sections added before
				// it stay in the returned list.
				sections.add(storyInstance);
			}

		} catch (Exception e) {
			WLLog.d("sub_sectionArr" + "" + " : parseCategoryJson :: Exception==" + e.toString());
		}

		return sections;
	}

	public static ArrayList<Section> parseSub_sectionJson(JSONArray storyArr)
			throws Exception {
		sub_sections = new ArrayList();

		try {
			for (int i = 0; i < storyArr.length(); i++) {

				Section storyInstance = new Section();

				JSONObject jsonObj = storyArr.getJSONObject(i);

				// Subsections store their label with setSubSection_name rather than setSection,
				// and "titles" is required here: a missing array throws and ends the loop.
				storyInstance.setSubSection_name(jsonObj.getString("name"));

				JSONArray title_list = jsonObj.getJSONArray("titles");

				// Volumes here are tagged with the subsection name, not the enclosing collection
				// name.
				volumes = parseListJson(title_list,storyInstance.getSubSection_name());
				storyInstance.setSectionTitles(volumes);

				sub_sections.add(storyInstance);
			}

		} catch (Exception e) {
			WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
		}

		return sub_sections;
	}

	private static ArrayList<Volume> parseListJson(JSONArray title_arr, String sectionName)
			throws Exception {

		volumes = new ArrayList<Volume>();

		try {
			for (int i = 0; i < title_arr.length(); i++) {
				JSONObject jsonObj = title_arr.getJSONObject(i);

				Volume storyInstance = new Volume(jsonObj);

				// Only the parent name is set, so the ID of these volumes stays at the default 0.
				storyInstance.setParentSectionName(sectionName);

                volumes.add(storyInstance);
			}
		} catch (Exception e) {
			WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString());
		}

		return volumes;
	}

	/**
	 * method to return the list of sections
	 * @return
	 */
	public ArrayList<Section> getItemList() {
		return sectionLists;
	}

}
