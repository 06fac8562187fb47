/*
 * Holds one class record from the server and groups a JSON array of these records into nested
 * maps. parser decodes the array with JsonUtil into ClassWrapped objects. It then files each one
 * under its subject name, grade name and class name, creating each map or list level the first
 * time a key appears.
 */
package org.elrerix.course.table.db;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elrerix.mobilehebut.utils.JsonUtil;

/***
 * 从服务器获取返回的班级信息
 */
public class ClassWrapped {
	private String id;
	private String collegeName;
	private String subjectName;
	private String className;
	private String gradeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	/**
	 * Returns null, not an empty map, for null or blank input. The top level is keyed by subject
	 * name, not college name. Example: records r1 (S,G1,C1), r2 (S,G1,C1) and r3 (S,G2,C3) give
	 * {S: {G1: {C1: [r1, r2]}, G2: {C3: [r3]}}}.
	 */
	public static final Map<String, Map<String, Map<String, List<ClassWrapped>>>> parser(
			String classJson) {
		Map<String, Map<String, Map<String, List<ClassWrapped>>>> collegeMap = null;
		if (classJson == null || classJson.trim().equals("")) {
			return collegeMap;
		}
		List<ClassWrapped> myClasses = JsonUtil.toList(
				classJson,
				new TypeToken<List<ClassWrapped>>() {
				});

		collegeMap = new HashMap<String, Map<String, Map<String, List<ClassWrapped>>>>();

		for (ClassWrapped myclass : myClasses) {
			/**
			 * 专业层
			 */
			Map<String, Map<String, List<ClassWrapped>>> subjectMap = collegeMap
					.get(myclass.getSubjectName());
			if (subjectMap == null) {
				subjectMap = new HashMap<String, Map<String, List<ClassWrapped>>>();
				collegeMap.put(myclass.getSubjectName(), subjectMap);
			}
			/**
			 * 年级层
			 */
			Map<String, List<ClassWrapped>> gradeMap = subjectMap
					.get(myclass.getGradeName());
			if (gradeMap == null) {
				gradeMap = new HashMap<String, List<ClassWrapped>>();
				subjectMap.put(myclass.getGradeName(), gradeMap);
			}
			/**
			 * 班级层
			 */
			List<ClassWrapped> classes = gradeMap.get(myclass.getClassName());
			if (classes == null) {
				classes = new ArrayList<ClassWrapped>();
				gradeMap.put(myclass.getClassName(), classes);
			}

			// Records with the same subject, grade and class share one list in input order;
			// HashMap accepts null keys, so a record missing a name is grouped under null.
			classes.add(myclass);
		}
		return collegeMap;
	}

}
