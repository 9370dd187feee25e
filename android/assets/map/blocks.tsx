<?xml version="1.0" encoding="UTF-8"?>
<tileset name="blocks" tilewidth="16" tileheight="16" tilecount="13" columns="13">
 <image source="blocks.png" width="208" height="16"/>
 <tile id="1"><properties><property name="keyred" value="1"/></properties></tile>
 <tile id="2"><properties><property name="keygreen" value="1"/></properties></tile>
 <tile id="3"><properties><property name="keyblue" value="1"/></properties></tile>
 <tile id="4"><properties><property name="keyyellow" value="1"/></properties></tile>
 <tile id="9"><properties><property name="doorred" value="1"/></properties></tile>
 <tile id="10"><properties><property name="doorgreen" value="1"/></properties></tile>
 <tile id="11"><properties><property name="doorblue" value="1"/></properties></tile>
 <tile id="12"><properties><property name="dooryellow" value="1"/></properties></tile>
</tileset>
