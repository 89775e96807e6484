/*
 * Holds one image entry for the picker: its display, original and compressed paths, title, time
 * and flags for selection and the camera entry. It is Serializable so whole entries can be passed
 * between components. Two entries count as equal when they are the same object or when either
 * their path or their original path matches, ignoring case. The time is kept in seconds: getTime
 * substitutes the current time when it is unset, and getTimeStr formats it through DateUtil after
 * converting to milliseconds.
 */
package com.elbevik.app.library.image.model;

import com.elbevik.app.library.support.util.DateUtil;

import java.io.Serializable;

public class Image implements Serializable
{

    private String path;// 图片路径

    private String originalPath;// 图片原始路径

    private String compressPath;// 压缩后图片路径

    private String name;// 图片标题

    /**
     * Seconds, not milliseconds: getTime falls back to currentTimeMillis / 1000, and getTimeStr
     * multiplies by 1000 before formatting.
     */
    private long time;// 时间
    private String createTime;//创建时间

    private boolean isSelected;// 是否在已选择集合中

    private boolean isShowCamera;// 是否展示摄像头

    public Image()
    {

    }

    public Image(String path, String originalPath, String name, long time)
    {
        super();
        this.path = path;
        this.originalPath = originalPath;
        this.name = name;
        this.time = time;
    }

    /**
     * @param path 图片路径
     * @param name 图片标题
     * @param time 时间
     */
    public Image(String path, String originalPath, String name, String createTime, long time)
    {
        this.path = path;
        this.originalPath = originalPath;
        this.name = name;
        this.createTime = createTime;
        this.time = time;
    }


    /**
     * @param isShowCamera 是否展示摄像头
     */
    public Image(boolean isShowCamera)
    {
        this.isShowCamera = isShowCamera;
    }

    @Override
    public boolean equals(Object o)
    {

        try
        {
            // A null argument casts without error and is rejected just below, while a non-Image
            // argument throws and falls to the catch.
            Image other = (Image)o;
            if (other == null)
            {
                return false;
            }
            // Either field is enough for a match. For example, path "A.jpg" and path "a.jpg" are
            // equal even if their original paths differ. Only this object's fields are
            // null-checked, and a null path on the other side makes equalsIgnoreCase return false.
            return this == other || (path != null && path.equalsIgnoreCase(other.path)) || (originalPath != null && originalPath.equalsIgnoreCase(other.originalPath));
        } catch (ClassCastException e)
        {
            e.printStackTrace();
        }

        // Reached only when o is not an Image, so this falls back to identity comparison.
        return super.equals(o);
    }

    public String getCompressPath()
    {
        return compressPath;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getName()
    {
        return name;
    }

    public String getOriginalPath()
    {
        return originalPath;
    }

    public String getPath()
    {
        return path;
    }

    public long getTime()
    {
        // 未设置时间时返回当前时间（秒）
        return time == 0 ? System.currentTimeMillis() / 1000 : time;
    }

    public String getTimeStr(String format)
    {
        try
        {
            // Reads the field directly, not getTime, so an unset time is formatted as 0 rather
            // than the current time. For example, time 1600000000 becomes 1600000000000 ms before
            // formatting.
            return DateUtil.format(this.time * 1000, format);
        } catch (Exception e)
        {
            e.printStackTrace();
            // On any formatting failure the raw seconds are returned as text.
            return time + "";
        }
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public boolean isShowCamera()
    {
        return isShowCamera;
    }

    public void setCompressPath(String compressPath)
    {
        this.compressPath = compressPath;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOriginalPath(String originalPath)
    {
        this.originalPath = originalPath;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

}
