/*
 * Requests the project tag catalog with no parameters and no auth value. The reply holds three
 * string lists, tags, tagsmsg and tagsimg, and nothing here checks that their lengths agree or
 * pairs entries by position.
 */
package com.briratix.briratix.api.project;

import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.APIConfig;

import java.util.ArrayList;

public class TagList extends APIBaseRequest<TagList.TagListResponseData> {

    @Override
    public String getUrl() {
        return APIConfig.BASE + "/project-tags.htm";
    }

    public static class TagListResponseData{

        private ArrayList<String> tags;
        private ArrayList<String> tagsmsg;
        private ArrayList<String> tagsimg;

        public ArrayList<String> getTags() {
            return tags;
        }

        public ArrayList<String> getTagsmsg() {
            return tagsmsg;
        }

        public ArrayList<String> getTagsimg() {
            return tagsimg;
        }
    }

}
